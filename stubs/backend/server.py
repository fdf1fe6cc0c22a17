#!/usr/bin/env python3
"""Stand-in for the learning backend, for local runs only (Python standard library).

Serves on 127.0.0.1 the paths com.veldazo.ls.lib.application.APIConfig builds under the setting
veldazo.backend (run the app with -Dveldazo.backend=http://127.0.0.1:PORT): identity (token,
userinfo, password recovery), LS API, scheduling, SAIL (feedback, onboarding and its step and text
documents), profile, reports, config, DSW API, dictionary (dictionary.json), the asset host's
privacy languages, policy pages and credit PDFs, the speed test's download, and an error collector.
All state is in memory: users and tokens, the course results each user posted (seeded histories
for the student and the checkpoint student), bookings and attended classes, practice states,
onboarding steps, feedback and surveys, profile edits; every answer is computed from that state and the request.
Usage: python3 server.py [port] [--min-version=V] [--latest-version=V]   (or PORT, MIN_VERSION,
LATEST_VERSION in the environment; default port 8765; an app older than the minimum version must
update, older than the latest is advised to; by default no update).
"""
import json, os, re, struct, sys, uuid, zlib
import content, dsw
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

ISO = '%Y-%m-%dT%H:%M:%S.000'  # serverTime (yyyy-MM-dd'T'HH:mm:ss.SSS, UTC)
DATE = '%Y-%m-%dT%H:%M:%S+0000'  # the app's server date format (yyyy-MM-dd'T'HH:mm:ssZ)
LOCAL = '%Y-%m-%dT%H:%M:%S'  # local times, report weeks, feedback dates
HERE = os.path.dirname(os.path.abspath(__file__))
LEVELS, UNITS, LESSONS, CYCLES, STEPS = 20, 4, 3, 3, 5
STEP_NAMES = ['Listen', 'Pronounce', 'Practice', 'Speak', 'Confirm']
PER_LESSON = CYCLES * STEPS + 2  # mini cycle steps, then the lesson's quiz and workbook
PER_LEVEL = UNITS * LESSONS * PER_LESSON + 1  # and the level's checkpoint


def setting(name, default):
    """--name=value on the command line, else NAME (upper case, '_' for '-') in the environment."""
    given = [a.split('=', 1)[1] for a in sys.argv[1:] if a.startswith('--%s=' % name)]
    return given[-1] if given else os.environ.get(name.upper().replace('-', '_'), default)


def version(text):
    return tuple(int(n) for n in re.findall(r'\d+', text or '0'))


def now():
    return datetime.now(timezone.utc).replace(microsecond=0)


START = now().replace(second=0)
CENTERS = {
    'C1': dict(name='Center One', ref='R1', territoryId='T1', territory='United Kingdom', linked=['C2'],
               flags=dict(selfBookingEnabledFlag=True, classFeedbackEnabledFlag=True, isEndOfLevelFlag=True,
                          isASRFlag=True, isFlashcardFlag=True, studentLearningGoalsEnabledFlag=True,
                          onlineClassesVisibilityFlag=True, territoryOnlineClassesVisibilityFlag=True,
                          channelClassesVisibilityFlag=True, noShowPenaltyEnabledFlag=True, onlineFlag=True),
               config=dict(isVisibleInCrossCenterGroup=True, isOnlineCenter=False, hasDigitalValidation=False,
                           isNewDigitalWorkBook=True),
               settings=dict(repeatFromAudioRetryCount=3, repeatAndRecordRetryCount=3, conversationRetryCount=5,
                             dragAndDropDelayedFeedback=False, multipleChoiceDelayedFeedback=False,
                             multipleChoiceMcqRetry=True, paginationShowPagination=True)),
    'C2': dict(name='Center Two', ref='R2', territoryId='T1', territory='United Kingdom', linked=['C1'], flags={},
               config={}, settings={}),
}
TEACHERS = ['Maria Rivera', 'Tom Chen', 'Aisha Khan']
# (query name, name the app shows, feedback code)
KINDS = [('Encounter', 'Encounter', 'EN'), ('SocialClub', 'Social Club', 'SC'),
         ('ComplementaryClass', 'Complementary Class', 'CC'), ('ChannelClass', 'Channel Class', 'Channel'),
         ('OnlineEnglishCorner', 'Online English Corner', 'EC'), ('EnglishCorner', 'English Corner', 'EC')]
TOPICS = ['Travel plans', 'At the restaurant', 'Job interviews', 'Weekend stories', 'Shopping', 'Health']


def schedule(k):
    """Classes of kind k: one started 40 and one 5 minutes before the stand-in started, then one a
    day at 10:00 UTC for a week. Channel classes and English corners online are always online."""
    day0 = START.replace(hour=10, minute=0)
    starts = [START - timedelta(minutes=40), START - timedelta(minutes=5)] + [day0 + timedelta(days=d) for d in range(1, 8)]
    return [dict(id='K%d%02d' % (k, i), kind=k, start=s, minutes=45 if k in (3, 4) else 60,
                 online=k in (3, 4) or i % 3 != 2, teacher=TEACHERS[(k + i) % 3], topic=TOPICS[(k + i) % 6])
            for i, s in enumerate(starts)]


CLASSES = {c['id']: c for k in range(len(KINDS)) for c in schedule(k)}


def item(p):
    """Course item at position p (0-based): a level is 4 units of 3 lessons, each lesson 3 mini
    cycles of 5 steps, a quiz and a workbook; the level ends with its checkpoint. Unit numbers run
    through the course (level 2 holds units 5 to 8)."""
    lv, r = divmod(p, PER_LEVEL)
    lv += 1
    if r == PER_LEVEL - 1:
        return dict(id='L%dC' % lv, level=lv, unit=0, lesson=0, cycle=0, step=0, type='Checkpoint',
                    typeName='Activity', description='Checkpoint')
    un, r = divmod(r, LESSONS * PER_LESSON)
    ls, r = divmod(r, PER_LESSON)
    at = dict(level=lv, unit=(lv - 1) * UNITS + un + 1, lesson=ls + 1, cycle=0, step=0)
    key = 'L%dU%dS%d' % (lv, at['unit'], ls + 1)
    if r < CYCLES * STEPS:
        c, s = divmod(r, STEPS)
        return dict(at, id='%sM%dK%d' % (key, c + 1, s + 1), cycle=c + 1, step=s + 1, type='Activity',
                    typeName='Activity', description=STEP_NAMES[s])
    if r == CYCLES * STEPS:
        return dict(at, id=key + 'Q', type='Quiz', typeName='Activity', description='Quiz')
    return dict(at, id=key + 'W', type='Workbook', typeName='Workbook', description='Workbook')


POSITION = {item(p)['id']: p for p in range(LEVELS * PER_LEVEL)}


def hierarchy(it):
    h = [dict(type='Level', sequence=it['level'], attributes=dict(number=it['level']))]
    if it['unit']:
        h.append(dict(type='Unit', sequence=it['unit'], attributes=dict(number=it['unit'])))
    if it['lesson']:
        h.append(dict(type='Lesson', sequence=it['lesson']))
    if it['cycle']:
        h += [dict(type='Mini Cycle', sequence=it['cycle']), dict(type='Mini Cycle Step', sequence=it['step'])]
    return h


def result(p, when):
    it = item(p)
    return dict(ContentItemId=it['id'], ContentItemStateName='completed', ContentItemTypeName=it['typeName'].lower(),
                Score=60 + (p * 37) % 41, duration=4 + (p * 53) % 9, date=when)


# login -> account; role and registration type decide what the app lets the user do.
USERS = {
    'student': dict(password='student', role='student', reg='Standard', levels=(1, 4), contract=(-80, 285)),
    'trial': dict(password='trial', role='prospectwithtrial', reg='Trial', levels=(1, 1), contract=(-1, 13)),
    'staff': dict(password='staff', role='teacher', reg='Standard', levels=(1, 4), contract=(-80, 285)),
    'checkpoint': dict(password='checkpoint', role='student', reg='Standard', levels=(1, 4), contract=(-80, 285)),
}
for n, (login, u) in enumerate(USERS.items(), 1):
    u.update(userId=str(1000 + n), ssdsRefId='S%d' % (1000 + n), centerId='C1', login=login, firstName=login.capitalize(),
             lastName='Tester', privacy=False, disclaimer=False, onboarding=None, bookings=set(), practice={},
             results=[], attended=[], accessed=set(), feedback={}, surveys={},
             profile=dict(territoryId='T1', email=login + '@example.test', mobileTelephone='+44-77009001%02d' % n,
                          homeTelephone=None, workTelephone=None, preferredContactMethod=0,
                          socialNetworks=[dict(socialNetworkId='SN1', socialNetworkName='Facebook',
                                               socialNetworkAddress='https://facebook.com/' + login, isUserPreferred=False)],
                          birthDate='199%d-04-12' % n, gender=n % 3, nationality='British', nationalityId='GB',
                          nativeLanguage='Spanish', nativeLanguageId='es', secondaryLanguage=None, secondaryLanguageId=None,
                          profession='Engineer', professionId='P3', aboutMe='I live in Leeds.', interestHobbies='Music',
                          studyReason='For my job', motivation=None, whyStudyEnglish=['Work', 'Travel'], photoUri=None))
# The student's history: level 1 done over ten weeks up to ten days ago, then level 2 up to its
# unit 6, lesson 2, mini cycle 2, step 3; the encounters of units 1 to 5 (the last one yesterday)
# and two other classes; booked: an encounter that began 40 minutes ago (joined) and a social club
# that began 5 minutes ago.
_s = USERS['student']
_s['results'] = [result(p, START - timedelta(days=70) + (p + 1) * timedelta(days=60) / PER_LEVEL) for p in range(PER_LEVEL)] + \
                [result(p, START - timedelta(days=9) + (p - PER_LEVEL + 1) * timedelta(days=9) / 80) for p in range(PER_LEVEL, PER_LEVEL + 75)]
_s['attended'] = [dict(id='A%d' % un, kind=0, unit=un, online=un % 2 == 0, teacher=TEACHERS[un % 3], score=70 + 5 * un,
                       start=START - timedelta(days=1 if un == 5 else 60 - 12 * un, hours=2)) for un in range(1, 6)] + \
                 [dict(id='A6', kind=1, unit=5, online=False, teacher=TEACHERS[1], score=None, start=START - timedelta(days=3, hours=5)),
                  dict(id='A7', kind=2, unit=4, online=True, teacher=TEACHERS[2], score=None, start=START - timedelta(days=12))]
_s['bookings'] = {'K000', 'K101'}
_s['accessed'] = {'K000'}
# The checkpoint student's history: level 1 done over the last sixty days up to its checkpoint, which is next.
USERS['checkpoint']['results'] = [result(p, START - timedelta(days=60) + p * timedelta(days=59) / PER_LEVEL) for p in range(PER_LEVEL - 1)]
TOKENS, REFRESH = {}, {}
PRACTICES = content.practices()
with open(os.path.join(HERE, 'dictionary.json'), encoding='utf-8') as f:
    DICTIONARY = {e['headword'].lower(): e for e in json.load(f)}
with open(os.path.join(HERE, 'onboarding.json'), encoding='utf-8') as f:
    ONBOARDING = json.load(f)  # per language: its name, territories and the texts of the steps
ONBOARDING_STEPS = ['welcome', 'audioSetup', 'audioSetupStart', 'ourMethod', 'conceptCheck', 'checkpointProgress',
                    'learningCycleIntro', 'listenExercise', 'conceptCheck', 'checkpointProgress', 'pronounceExercise',
                    'conceptCheck', 'checkpointProgress', 'practiceExercise', 'conceptCheck', 'checkpointProgress',
                    'speakExercise', 'conceptCheck', 'checkpointProgress', 'confirmExercise', 'conceptCheck',
                    'checkpointProgress', 'congrats', 'courseStructure']
GOALS = {'communication': ['say-hello-goodbye', 'ask-for-give-directions', 'describe-people', 'make-arrangements-plans',
                           'order-food-drink', 'talk-about-past', 'talk-on-telephone', 'give-understand-opinions'],
         'vocabulary': ['family-friends', 'food-drink', 'jobs-professions', 'travel-transportation', 'weather',
                        'shopping-money', 'health-body', 'sports-hobbies'],
         'grammar': ['articles', 'present-forms', 'past-forms', 'future-forms', 'modal-verbs', 'comparisons-superlatives',
                     'conditionals', 'phrasal-verbs']}
DEFAULTS = dict(languages=[dict(key='en', value='English'), dict(key='es', value='Spanish'), dict(key='it', value='Italian'),
                           dict(key='zh', value='Chinese'), dict(key='fr', value='French')],
                nationalities=[dict(key='GB', value='British'), dict(key='ES', value='Spanish'), dict(key='IT', value='Italian'),
                               dict(key='CN', value='Chinese'), dict(key='FR', value='French')],
                professions=[dict(key='P1', value='Student'), dict(key='P2', value='Teacher'), dict(key='P3', value='Engineer'),
                             dict(key='P4', value='Doctor'), dict(key='P5', value='Sales')],
                socialNetworks=[dict(id='SN1', name='Facebook', baseAddress='https://facebook.com/'),
                                dict(id='SN2', name='Twitter', baseAddress='https://twitter.com/'),
                                dict(id='SN3', name='LinkedIn', baseAddress='https://linkedin.com/in/')])


def done_ids(u):
    return {r['ContentItemId'] for r in u['results'] if r.get('ContentItemStateName') == 'completed'}


def position(u):
    done, p = done_ids(u), 0
    while p < LEVELS * PER_LEVEL - 1 and item(p)['id'] in done:
        p += 1
    return p


def failed_can_dos(u, item_id):
    """The can-do codes that the student's posted result of item_id scored below 0.7."""
    return [c['canDoCode'] for r in u['results'] if r.get('ContentItemId') == item_id
            for c in (r.get('canDoResults') or []) if float(c.get('score', 1)) < 0.7]


def remediation(level):
    return dict(id='L%dR' % level, level=level, unit=0, lesson=0, cycle=0, step=0, type='Remediation',
                typeName='Activity', description='Remediation')


def current(u):
    """The student's item: after a level's checkpoint with failed can-dos, that level's remediation until done."""
    p = position(u)
    last = item(p - 1) if p else None
    if last and last['type'] == 'Checkpoint' and failed_can_dos(u, last['id']) and 'L%dR' % last['level'] not in done_ids(u):
        return remediation(last['level'])
    return item(p)


def completed_on(u, item_id):
    return next((r['date'] for r in u['results'] if r['ContentItemId'] == item_id and r.get('ContentItemStateName') == 'completed'), None)


def contract(u):
    first, last = u['contract']
    return START + timedelta(days=first), START + timedelta(days=last)


def state(u):
    cur = current(u)
    start, end = contract(u)
    ended = cur['level'] > u['levels'][1]
    level = min(cur['level'], u['levels'][1])
    return dict(userId=u['userId'], userName=u['firstName'], serverTime=now().strftime(ISO),
                isNewUser=not u['results'] and not (u['onboarding'] or {}).get('completed'),
                privacyPolicyApprove=u['privacy'], englishAnytime=True,
                timeZone=dict(ianaName='UTC', localDateTime=now().strftime(LOCAL)),
                currentCourse=dict(id='course1', disclaimerConfirmed=u['disclaimer']),
                studentLevelInfo=dict(startLevel='L%d' % u['levels'][0], endLevel='L%d' % u['levels'][1], currentLevel='L%d' % level),
                bookmarks=dict(activity=dict(id=cur['id'], description=cur['description'],
                                             url=content.activity_url(cur)),
                               encounter=None, workbook=None),
                registration=[dict(id='REG' + u['userId'], typeName=u['reg'], isCurrent=True, centerId=u['centerId'],
                                   allowSelfBooking=u['reg'] != 'Trial', startDate=start.strftime(DATE),
                                   endDate=end.strftime(DATE), onlineClassAccess=True, inCenterClassAccess=True,
                                   englishAnytime=True, onboardingAccess=True, workbookType=0, isMembership=False,
                                   studentCurrentContractStatus='Valid' if end > now() else 'Expired',
                                   currentContentItemId=None if ended else cur['id'])])


def next_step(u):
    cur = current(u)
    _, end = contract(u)
    status = 'EndOfCourse' if cur['level'] > u['levels'][1] else 'ContractExpired' if end <= now() else 'InProgress'
    where = 'Mini cycle %d, %s' % (cur['cycle'], cur['description']) if cur['cycle'] else cur['description']
    return dict(type=cur['type'], description=where, status=status, levelNumber=cur['level'], unitNumber=cur['unit'],
                lessonNumber=cur['lesson'], workbookType='Digital')


def token_for(u):
    access, refresh = uuid.uuid4().hex, uuid.uuid4().hex
    TOKENS[access], REFRESH[refresh] = u, u
    return dict(token_type='Bearer', access_token=access, refresh_token=refresh, expires_in=3600)


def window(c):
    """Joinable from 10 minutes before the start until the class ends."""
    return c['start'] - timedelta(minutes=10) <= now() < c['start'] + timedelta(minutes=c['minutes'])


def booked_item(u, c):
    """A booked class as the booked list and classesInfo give it."""
    return dict(bookingId='B%s%s' % (u['userId'], c['id']), classId=c['id'], refClassId=c['id'], classType=c['kind'],
                classTypeName=KINDS[c['kind']][1], classUnit=item(position(u))['unit'], description=c['topic'],
                isOnline=c['online'], startDate=c['start'].strftime(DATE), bookMode=0, materialsUrl=None,
                cancelAvailable=c['start'] - now() > timedelta(hours=1), centerId=u['centerId'],
                centerReferenceId=CENTERS[u['centerId']]['ref'], centerName=CENTERS[u['centerId']]['name'],
                isScheduledInOnlineCenter=c['online'], isTechnologyEnabledCenter=True, isZoomEnabledCenter=False)


def available_item(u, c):
    """A class as the booking lists give it: encounters carry the student's unit, other classes
    the student's level, channel classes their topic and seats."""
    booked, cur = c['id'] in u['bookings'], item(position(u))
    channel = c['kind'] in (3, 4)
    return dict(id=c['id'], refClassId=c['id'], startDate=c['start'].strftime(DATE), dateTime=c['start'].strftime(DATE), duration=c['minutes'],
                description='%s: %s' % (KINDS[c['kind']][1], c['topic']), isOnline=c['online'],
                status='Booked' if booked else 'Available', unitNumber=cur['unit'] if c['kind'] == 0 else None,
                categories=c['topic'] if channel else None if c['kind'] == 0 else 'L%d' % cur['level'],
                numberOfSeats=12 - len([x for x in USERS.values() if c['id'] in x['bookings']]) if channel else None,
                joinClassAvailable=window(c) and (channel or booked), centerId=u['centerId'],
                centerReferenceId=CENTERS[u['centerId']]['ref'], centerName=CENTERS[u['centerId']]['name'],
                isScheduledInOnlineCenter=c['online'], isTechnologyEnabledCenter=True, isZoomEnabledCenter=False)


def attend(u, c):
    """Joining a class marks it accessed and attended (once)."""
    u['accessed'].add(c['id'])
    if not any(a['id'] == c['id'] for a in u['attended']):
        u['attended'].append(dict(id=c['id'], kind=c['kind'], unit=item(position(u))['unit'], online=c['online'],
                                  teacher=c['teacher'], score=None, start=c['start']))


def book(u, c):
    """Books c for u: (status, answer)."""
    if u['reg'] == 'Trial':
        return 403, dict(message='Your trial does not include class booking.')
    if c['id'] in u['bookings']:
        return 409, dict(message='You have already booked this class.')
    if c['start'] <= now():
        return 400, dict(message='This class has already started.')
    unit = item(position(u))['unit']
    if c['kind'] == 0 and any(CLASSES[b]['kind'] == 0 and CLASSES[b]['start'] > now() for b in u['bookings']):
        return 409, dict(message='You have already booked an Encounter for Unit %d.' % unit)
    if any(CLASSES[b]['start'] == c['start'] for b in u['bookings']):
        return 409, dict(message='You have already booked another class at this time.')
    u['bookings'].add(c['id'])
    return 200, dict(classId=c['id'], bookingId='B%s%s' % (u['userId'], c['id']))


def not_ended(u):
    return sorted((CLASSES[b] for b in u['bookings'] if CLASSES[b]['start'] + timedelta(minutes=CLASSES[b]['minutes']) > now()),
                  key=lambda c: c['start'])


def reminders(u):
    """Book the unit's encounter while none is coming; see an advisor for two weeks after a level."""
    out, cur = [], item(position(u))
    if not any(c['kind'] == 0 and c['start'] > now() for c in not_ended(u)):
        out.append(dict(target='Encounter', triggerTarget='Unit %d' % cur['unit'], unitNumber=cur['unit']))
    for lv in range(u['levels'][0], cur['level']):
        when = completed_on(u, 'L%dC' % lv)
        if when and now() - when < timedelta(days=14):
            out.append(dict(target='PT/SA Appointment', triggerTarget='Level %d' % lv, completedOn=when.strftime(DATE)))
    return out


def feedback(u):
    """Pending feedback: classes attended in the last week once ended, levels completed a day ago."""
    encounter = [dict(id=a['id'], activityType=KINDS[a['kind']][2], online=a['online'], unit=a['unit'],
                      staffName=a['teacher'], created_on=(a['start'] + timedelta(hours=1)).strftime(LOCAL))
                 for a in u['attended'] if a['id'] not in u['feedback']
                 and timedelta(hours=1) <= now() - a['start'] < timedelta(days=7)]
    done = [(lv, completed_on(u, 'L%dC' % lv)) for lv in range(1, LEVELS + 1)]
    levels = [dict(id='EOL%s-%d' % (u['userId'], lv), level=lv, created_on=when.strftime(LOCAL),
                   nps=dict(viewCertificate=True, status=False))
              for lv, when in done if when and 'EOL%s-%d' % (u['userId'], lv) not in u['surveys']]
    return dict(encounter=encounter, endOfLevel=levels)


def summary(rs, total):
    """Progress, mean score (out of 10) and seconds of the results rs out of total items, or None."""
    if not rs:
        return None
    scores = [r['Score'] for r in rs if r.get('Score') is not None]
    return dict(progress=100 * len(rs) // total, overall=round(sum(scores) / len(scores) / 10, 2) if scores else None,
                duration=60 * sum(r.get('duration', 1) for r in rs))


def unit_results(u, unit):
    by_id = {r['ContentItemId']: r for r in u['results'] if r.get('ContentItemStateName') == 'completed'}
    return [(item(POSITION[i]), r) for i, r in by_id.items() if i in POSITION and item(POSITION[i])['unit'] == unit]


def encounter_summary(a):
    return dict(dateCompletion=(a['start'] + timedelta(hours=1)).strftime(DATE), score=a['score'], teacherFullName=a['teacher'],
                feedback='Good work on unit %d.' % a['unit'], result='Continue' if (a['score'] or 0) >= 70 else 'Repeat')


def levels_summary(u):
    cur, out = item(position(u)), []
    for lv in range(u['levels'][0], min(cur['level'], u['levels'][1]) + 1):
        units = []
        for un in range((lv - 1) * UNITS + 1, lv * UNITS + 1):
            rs = unit_results(u, un)
            enc = [a for a in u['attended'] if a['kind'] == 0 and a['unit'] == un]
            if rs or enc:
                units.append(dict(unitNumber=un, unitId='L%dU%d' % (lv, un),
                                  activitySummary=summary([r for it, r in rs if it['type'] != 'Workbook'], LESSONS * (PER_LESSON - 1)),
                                  workbookSummary=summary([r for it, r in rs if it['type'] == 'Workbook'], LESSONS),
                                  encounterSummary=encounter_summary(enc[-1]) if enc else None))
        check = next((r for r in u['results'] if r['ContentItemId'] == 'L%dC' % lv), None)
        out.append(dict(levelNumber=lv, units=units, assessment=check and dict(
            checkpoint=dict(score=(check.get('Score') or 0) / 10), remediation=None, summary=dict(seconds=60 * check.get('duration', 1)))))
    return dict(elements=out)


def lessons_summary(u, unit_id):
    un = int(re.search(r'U(\d+)', unit_id).group(1))
    rs = unit_results(u, un)
    lessons = [dict(lessonNumber=s, activitiesSummary=summary([r for it, r in rs if it['lesson'] == s and it['type'] != 'Workbook'], PER_LESSON - 1),
                    workbooksSummary=summary([r for it, r in rs if it['lesson'] == s and it['type'] == 'Workbook'], 1))
               for s in range(1, LESSONS + 1)]
    return dict(lessonsSummaries=lessons,
                encountersSummaries=[encounter_summary(a) for a in u['attended'] if a['kind'] == 0 and a['unit'] == un])


def study_details(u, start):
    """Minutes per week of the month holding start: 1 activities, 2 workbooks, 3 encounters,
    4 other classes (an hour each attended class)."""
    day = datetime.strptime(start[:10], '%Y-%m-%d').replace(tzinfo=timezone.utc) if start else now()
    first = day.replace(day=1, hour=0, minute=0, second=0)
    nxt = (first + timedelta(days=32)).replace(day=1)
    weeks, w = [], first - timedelta(days=first.weekday())
    while w < nxt:
        e = w + timedelta(days=7)
        mins = [0, 0, 0, 0]
        for r in u['results']:
            if r.get('ContentItemStateName') == 'completed' and w <= r['date'] < e:
                mins[1 if r['ContentItemTypeName'] == 'workbook' else 0] += r.get('duration', 1)
        for a in u['attended']:
            if w <= a['start'] < e:
                mins[2 if a['kind'] == 0 else 3] += 60
        weeks.append(dict(weekStartDate=w.strftime(LOCAL), weekEndDate=(e - timedelta(seconds=1)).strftime(LOCAL),
                          studentStudyWeeklyDetails=[dict(activityType=t + 1, duration=m) for t, m in enumerate(mins)]))
        w = e
    return dict(startDate=first.strftime(LOCAL), weeklyStudyReport=weeks)


def other_classes(u, q):
    """The student's classes, newest first: attended (1) or booked and coming (0)."""
    rows = [(a['start'], a, 1) for a in u['attended']] + [(c['start'], c, 0) for c in not_ended(u)]
    rows.sort(key=lambda x: x[0], reverse=q.get('Direction', 'DESC') == 'DESC')
    cur = item(position(u))
    els = [dict(classDate=s.strftime(DATE), classTitle=KINDS[c['kind']][1] + (' Unit %d' % c['unit'] if c.get('unit') else ''),
                classType=c['kind'], classTypeName=KINDS[c['kind']][1], staffMemberFullName=c['teacher'],
                attendanceStatus=status, stagesAndLevelsAbbreviations=['L%d' % cur['level']]) for s, c, status in rows]
    off = int(q.get('offset', 0))
    return dict(totalItemCount=len(els), elements=els[off:off + int(q.get('count', 20))])


def goals(u, skill):
    """Each goal runs through three stages, one level each; a stage is done once its level is."""
    level = item(position(u))['level']
    def stages(i):
        lvs = [1 + i % 4 + 2 * j for j in range(3)]
        return [dict(stageNumber=j + 1, stageWeightage=round(100 * (j + 1) / 3, 1),
                     stageCompletionStatus=2 if lv < level else 1 if lv == level else 0,
                     levelDetails=[dict(levelNumber=lv, iskeyGoal=i % 3 == 0)]) for j, lv in enumerate(lvs)]
    skills = [dict(skillName=k.capitalize(), skillId=k, noOfGoals=len(v),
                   completedGoals=sum(all(s['stageCompletionStatus'] == 2 for s in stages(i)) for i in range(len(v))))
              for k, v in GOALS.items()]
    return dict(studentSkills=skills, studentGoals=[
        dict(skillId=skill, skillName=skill.capitalize(), goalId='%s-%d' % (skill, i), goalIconName=g,
             goalName=g.replace('-', ' ').capitalize(), stageDetails=stages(i)) for i, g in enumerate(GOALS.get(skill, []))])


def popular():
    """The values most students chose, most chosen first."""
    def top(field, key):
        counts = {}
        for x in USERS.values():
            if x['profile'].get(field):
                counts[(x['profile'].get(key), x['profile'][field])] = counts.get((x['profile'].get(key), x['profile'][field]), 0) + 1
        return [dict(key=k, value=v) for (k, v), _ in sorted(counts.items(), key=lambda kv: -kv[1])][:3]
    return dict(nationalities=top('nationality', 'nationalityId'), nativeLanguages=top('nativeLanguage', 'nativeLanguageId'),
                secondaryLanguages=top('secondaryLanguage', 'secondaryLanguageId'), professions=top('profession', 'professionId'))


PROFILE_GROUPS = dict(hasContactUpdate=['email', 'mobileTelephone', 'homeTelephone', 'workTelephone', 'preferredContactMethod', 'socialNetworks'],
                      hasMyStoryUpdate=['aboutMe', 'interestHobbies', 'studyReason'],
                      hasBasicInfoUpdate=['gender', 'birthDate', 'nativeLanguage', 'nativeLanguageId', 'secondaryLanguage',
                                          'secondaryLanguageId', 'nationality', 'nationalityId', 'profession', 'professionId'])


def onboarding_record(u, step):
    """The user's onboarding at step: every step's name; after the first visit steps 1, 7, 10, 13,
    16 and 19 show their _iap variant (the audio setup, then an English Anytime exercise)."""
    done = step >= len(ONBOARDING_STEPS)
    return dict(userId=u['userId'], currentStep=step, completed=done,
                currentStepName='finalStep' if done else ONBOARDING_STEPS[step],
                stepData=dict({'step_%d' % i: dict(stepName=n) for i, n in enumerate(ONBOARDING_STEPS)},
                              **{'step_%d_iap' % i: dict(stepName=ONBOARDING_STEPS[i] + 'Iap') for i in (1, 7, 10, 13, 16, 19)}))


def onboarding_contents(base):
    return [dict(id='OB-' + code, name=lang['name'], languageId=code, walkThroughLanguageCode=code, isActive=True,
                 url='%s/sail/onboarding/%s/steps.json' % (base, code),
                 localizedContentURL='%s/sail/onboarding/%s/texts.json' % (base, code),
                 preferredTerritories=[dict(id=t, referenceTerritoryId=t, name=name) for t, name in lang['territories']])
            for code, lang in ONBOARDING.items()]


def onboarding_steps(base, code):
    """The player's videos (served by the content host), one a step that shows one (matchingIndex 0 to 11),
    with a poster and captions in the language."""
    videos = [dict(step='step_%d' % i, Videos=[dict(path=[dict(aspectRatio='16:9', sourcePath='%s/assets/onboarding/video_%d.mp4' % (base, i))],
                                                  captionPath=[dict(language=code, path='%s/sail/onboarding/%s/captions_%d.vtt' % (base, code, i), default=True)],
                                                  imagePath='%s/sail/onboarding/poster_%d.png' % (base, i))]) for i in range(12)]
    return dict(contentId='OB-' + code, type='onboarding', title=ONBOARDING[code]['texts']['WELCOME'], contents=[videos])


def dictionary(word):
    key = re.sub(r'[^a-z\' -]', '', word.lower()).strip()
    e = DICTIONARY.get(key) or DICTIONARY.get(key[:-1] if key.endswith('s') else None)  # a plural finds its headword
    return dict(headword=word, results=[] if e is None else [dict(
        id='D-' + e['headword'], headword=e['headword'], homnum=0, part_of_speech=e['part_of_speech'], datasets=['learner'],
        pronunciations=[dict(ipa=e['ipa'], audio=[])], contentHeader=e['headword'], url='/dictionary/entries/' + e['headword'],
        senses=[dict(definition=[e['definition']], examples=[dict(text=e['example'], audio=[])], collocation_examples=[],
                     gramatical_examples=[], gramatical_info=dict(type=e['part_of_speech']))])])


def png(width, height, rgb):
    """A solid colour PNG image."""
    chunk = lambda kind, data: struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = b''.join(b'\x00' + bytes(rgb) * width for _ in range(height))
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b'')


def pdf(title):
    """A one-page PDF that prints title."""
    text = re.sub(r'[()\\]', '', title)
    objs = ['<< /Type /Catalog /Pages 2 0 R >>', '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
            '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>',
            None, '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>']
    stream = 'BT /F1 18 Tf 72 760 Td (%s) Tj ET' % text
    objs[3] = '<< /Length %d >>\nstream\n%s\nendstream' % (len(stream), stream)
    out, offsets = '%PDF-1.4\n', []
    for i, o in enumerate(objs, 1):
        offsets.append(len(out))
        out += '%d 0 obj\n%s\nendobj\n' % (i, o)
    xref = len(out)
    out += 'xref\n0 %d\n0000000000 65535 f \n' % (len(objs) + 1) + ''.join('%010d 00000 n \n' % o for o in offsets)
    return (out + 'trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (len(objs) + 1, xref)).encode('latin-1')


POLICY = dict(en=('Privacy policy', 'Terms of use', 'We keep your name, contact details and learning results to teach you and run your classes.',
                  'Use the app for your own learning; keep your password to yourself.'),
              es=('Política de privacidad', 'Condiciones de uso', 'Guardamos tu nombre, tus datos de contacto y tus resultados para enseñarte y organizar tus clases.',
                  'Usa la aplicación para tu propio aprendizaje; no compartas tu contraseña.'))


def policy_page(code, doc):
    title_pp, title_tou, pp, tou = POLICY[code]
    title, text = (title_pp, pp) if doc == 'pp' else (title_tou, tou)
    return '<!DOCTYPE html><html lang="%s"><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1><p>%s</p></body></html>' % (code, title, title, text)


def route(h, method, path, q, form, body, u):
    """One answer per (method, path): (status, JSON-able, text or (content type, bytes))."""
    m = lambda p: re.fullmatch(p, path)
    base = 'http://127.0.0.1:%d' % h.server.server_port
    if (r := content.route(h, method, path, q)) is not None:
        return r
    if method == 'POST' and path == '/identity/connect/token':
        if form.get('grant_type') == 'refresh_token':
            u = REFRESH.pop(form.get('refresh_token', ''), None)
            return (200, token_for(u)) if u else (400, dict(message='400 invalid refresh token'))
        u = USERS.get(form.get('username', ''))
        if not u or u['password'] != form.get('password'):
            return 400, dict(message='Invalid username or password')
        return 200, token_for(u)
    if method == 'POST' and path == '/identity/account/recoverPassword':
        known = any(x['profile']['email'] == form.get('email') for x in USERS.values())
        return (200, '') if known else (404, dict(message='No account uses %s' % form.get('email')))
    if method == 'POST' and path.startswith('/rollbar/'):
        return 200, dict(err=0, result=dict(uuid=uuid.uuid4().hex))
    if path == '/assets/privacy-multilanguage/languages.json':
        return 200, dict(language_contents=[dict(language_code=c, language_name=n, pp_url='/%s/pp.html' % c,
                                                 tou_url='/%s/tou.html' % c, agree_text=a, disagree_text=d,
                                                 pp_title=POLICY[c][0], tou_title=POLICY[c][1],
                                                 disagree_confirm_title=t, pp_agree_confirm_text=a + '?',
                                                 tou_agree_confirm_text=a + '?', disagree_confirm_text=x,
                                                 ok_text='OK', cancel_text=k)
                                            for c, n, a, d, t, x, k in [
                                                ('en', 'English', 'Accept', 'Decline', 'Decline?', 'You will be logged out.', 'Cancel'),
                                                ('es', 'Español', 'Aceptar', 'Rechazar', '¿Rechazar?', 'Se cerrará tu sesión.', 'Cancelar')]])
    if mm := m(r'/assets/privacy-multilanguage/(en|es)/(pp|tou)\.html'):
        return 200, ('text/html; charset=utf-8', policy_page(mm.group(1), mm.group(2)).encode('utf-8'))
    if path == '/nma-bandwidth-calculation/Image-4Mb.jpeg':  # the speed test's download: 4 megabits
        return 200, ('image/jpeg', bytes(4 << 17))
    if mm := m(r'/assets/(?:dsw/)?credits/(.+)\.pdf'):
        return 200, ('application/pdf', pdf('Image credits: ' + mm.group(1).replace('/', ' ')))
    if mm := m(r'/sail/onboarding/([a-z]+)/(steps|texts)\.json'):
        if mm.group(1) not in ONBOARDING:
            return 404, dict(message='No onboarding in %s' % mm.group(1))
        return 200, onboarding_steps(base, mm.group(1)) if mm.group(2) == 'steps' else dict(ONBOARDING=ONBOARDING[mm.group(1)]['texts'])
    if mm := m(r'/sail/onboarding/poster_(\d+)\.png'):
        return 200, ('image/png', png(160, 90, (0, 90 + 12 * int(mm.group(1)), 160)))
    if mm := m(r'/sail/onboarding/([a-z]+)/captions_(\d+)\.vtt'):
        texts = ONBOARDING.get(mm.group(1), ONBOARDING['en'])['texts']
        return 200, ('text/vtt; charset=utf-8', ('WEBVTT\n\n00:00.000 --> 00:05.000\n%s\n' % texts['WELCOME']).encode('utf-8'))
    if path.startswith('/dictionary/search'):
        return 200, dictionary(q.get('headword', ''))
    if u is None:
        return 401, dict(message='Unauthorized')
    uid, ls, center = u['userId'], '/lsapi/api', CENTERS[u['centerId']]
    if path == '/identity/connect/userinfo':
        return 200, dict(centerName=center['name'], ssdsRefId=u['ssdsRefId'], fullName=u['firstName'] + ' ' + u['lastName'],
                         login=u['login'], centerRefID=center['ref'], territoryId=center['territoryId'],
                         firstName=u['firstName'], lastName=u['lastName'], avatarUris=None)
    if path == ls + '/users/current':
        return 200, dict(id=uid, centerId=u['centerId'], ssdsId=u['ssdsRefId'], territoryName=center['territory'],
                         role=dict(loweredRoleName=u['role']), avatarUris=None)
    if mm := m(ls + r'/centers/([^/]+)/linkedCenters'):
        return 200, [dict(id=c, name=CENTERS[c]['name'], centerReferenceId=CENTERS[c]['ref']) for c in CENTERS.get(mm.group(1), {}).get('linked', [])]
    if mm := m(ls + r'/centers/([^/]+)'):
        c = CENTERS.get(mm.group(1))
        return (200, dict(id=mm.group(1), name=c['name'], referenceCenterId=c['ref'], territoryId=c['territoryId'],
                          timeZoneId='UTC', isStandbyEnabled=False, flags=c['flags'])) if c else (404, dict(message='No center %s' % mm.group(1)))
    if m(ls + r'/users/[^/]+/state'):
        return 200, state(u)
    if mm := m(ls + r'/appVersions/android/([^/]+)/compatibility'):
        v = version(mm.group(1))
        need = 'Required' if v < version(setting('min-version', '0')) else 'Recommended' if v < version(setting('latest-version', '0')) else 'None'
        return 200, dict(update=need, appUrl='market://details?id=com.veldazo.ls')
    if method == 'POST' and m(ls + r'/students/[^/]+/privacyPolicyApprove'):
        u['privacy'] = form.get('privacyPolicyApprove') == 'true'
        return 200, ''
    if m(ls + r'/students/[^/]+/courses/[^/]+/disclaimer'):
        u['disclaimer'] = form.get('disclaimerConfirmed') == 'true'
        return 200, ''
    if mm := m(ls + r'/contentItems/([^/]+)'):
        if mm.group(1) not in POSITION and not re.fullmatch(r'L\d+R', mm.group(1)):
            return 404, dict(message='No content item %s' % mm.group(1))
        it = item(POSITION[mm.group(1)]) if mm.group(1) in POSITION else remediation(int(mm.group(1)[1:-1]))
        return 200, dict(id=it['id'], typeName=it['typeName'], description=it['description'], hierarchy=hierarchy(it))
    if path == ls + '/students/%s/nextStep' % uid:
        return 200, next_step(u)
    if path == ls + '/users/%s/reminders' % uid:
        return 200, reminders(u)
    if path == ls + '/users/%s/classesInfo' % uid:
        return 200, dict(bookedClasses=[booked_item(u, c) for c in not_ended(u) if c['start'] > now()],
                         attendedClasses=len(u['attended']))
    if path == '/sail/api/encounter-results/feedback':
        return 200, feedback(u)
    if method == 'POST' and path == '/sail/api/encounter-results/updateStatus':
        fid = form.get('encounterFeedbackId', '')
        u['feedback'][fid] = dict(rating=form.get('feedback'), rejected='feedback' not in form)
        return 200, dict(id=fid, **u['feedback'][fid])
    if method == 'POST' and path == '/sail/api/encounter-results/updateFeedback':
        sid = form.get('id', '')
        u['surveys'][sid] = dict(rating=form.get('rating'), feedback=form.get('feedback'), skipped='rating' not in form)
        return 200, dict(id=sid, **u['surveys'][sid])
    if method == 'POST' and path == ls + '/users/%s/workbooks/current/complete' % uid:
        p = position(u)
        if item(p)['type'] != 'Workbook':
            return 409, dict(message='The current step is not a workbook.')
        u['results'].append(result(p, now()))
        return 200, ''
    if mm := m(r'/config/api/centers/([^/]+)'):
        c = next((c for c in CENTERS.values() if c['ref'] == mm.group(1)), None)
        return (200, c['config']) if c else (404, dict(message='No center %s' % mm.group(1)))
    if m(r'/dsw/api/student/[^/]+/details'):
        wb = [r for r in u['results'] if r.get('ContentItemTypeName') == 'workbook'] or u.get('dsw')
        return 200, dict(isExists='true', hasStartedStudying=str(bool(wb)).lower())
    if path == ls + '/students/%s/bookings/notEnded' % uid:
        return 200, [booked_item(u, c) for c in not_ended(u)]
    if path == ls + '/students/%s/classCounter' % uid:
        lv = item(position(u))['level']
        attended = [a for a in u['attended'] if a['kind'] in (1, 2)]
        return 200, dict(studentSsdsId=u['ssdsRefId'], currentLevel='L%d' % lv, maximumCCSCPerLevel=8,
                         currentLevelCCorSCAttended=len(attended), previousLevelCCorSCAttended=0,
                         availableCCorSCPerLevel=max(0, 8 - len(attended) - len([c for c in not_ended(u) if c['kind'] in (1, 2)])),
                         hasPreviousLevelInContract=lv > u['levels'][0], isCarryOverEnabled=False)
    if mm := m(ls + r'/users/[^/]+/(encounters|nonEncounters/available|channelClasses|noPreBookingClasses)'):
        kind = q.get('classType') or ('ChannelClass' if mm.group(1) == 'channelClasses' else 'Encounter')
        k = next((i for i, x in enumerate(KINDS) if x[0] == kind), None)
        if k is None:
            return 400, dict(message='Unknown class type %s' % kind)
        return 200, [available_item(u, c) for c in schedule(k) if c['start'] + timedelta(minutes=c['minutes']) > now()]
    if mm := m(ls + r'/classes/([^/]+)/selfBook/([^/]+)'):
        c = CLASSES.get(mm.group(1))
        if not c:
            return 404, dict(message='No class %s' % mm.group(1))
        if method == 'DELETE':
            if c['id'] not in u['bookings']:
                return 404, dict(message='You have not booked this class.')
            if c['start'] <= now():
                return 400, dict(message='A class that has started cannot be cancelled.')
            u['bookings'].discard(c['id'])
            return 200, ''
        return book(u, c)
    if mm := m(r'(?:/lsapi/snb|/snbapi)/classes/([^/]+)/Student/Url'):
        c = CLASSES.get(mm.group(1))
        if not c or c['id'] not in u['bookings']:
            return 403, [dict(message='You have not booked this class.')]
        if not window(c) and c['id'] not in u['accessed']:
            return 403, [dict(message='This class is not open yet.')]
        attend(u, c)
        return 200, dict(url='%s/web/class/%s' % (base, c['id']))
    if mm := m(ls + r'/classes/([^/]+)/students/[^/]+/join'):
        c = CLASSES.get(mm.group(1))
        if not c or not window(c):
            return 403, [dict(message='This class is not open to join now.')]
        attend(u, c)
        return 200, dict(parameters=dict(url='%s/web/class/%s' % (base, c['id'])))
    if mm := m(ls + r'/classes/([^/]+)/students/[^/]+/accessed'):
        return 200, dict(classAccessed=mm.group(1) in u['accessed'])
    if path == ls + '/students/%s/upcomingClasses' % uid:
        return 200, dict(elements=[dict(typeName=KINDS[k][1]) for k in range(len(KINDS))
                                   if any(c['start'] > now() for c in schedule(k))])
    if path == ls + '/users/%s/practices' % uid:
        sel = [p for p in PRACTICES
               if q.get('search', '').lower() in p['title'].lower()
               and int(q.get('category', 0)) in (0, p['categoryValue'])
               and int(q.get('level', 0)) in (0, p['level']) and int(q.get('unit', 0)) in (0, p['unit'])]
        off, cnt = int(q.get('offset', 0)), int(q.get('count', 10))
        return 200, dict(totalItemCount=len(sel), elements=[dict(p, status=u['practice'].get(p['id'], 1)) for p in sel[off:off + cnt]])
    if method == 'POST' and path == ls + '/practice/%s/result' % uid:
        if body.get('state') not in (1, 2, 3):
            return 400, dict(message='A practice state is 1, 2 or 3.')
        u['practice'][body.get('practiceId')] = body['state']
        return 200, ''
    if mm := m(ls + r'/configSettings/([^/]+)'):
        return 200, dict(CENTERS.get(mm.group(1), center)['settings'], centerId=mm.group(1))
    if method == 'POST' and path == ls + '/contentItemResult':
        u['results'].append(dict(body, date=now()))
        return 200, ''
    if mm := m(ls + r'/students/[^/]+/contentItems/([^/]+)/canDos/results/failed'):
        return 200, failed_can_dos(u, re.sub(r'R$', 'C', mm.group(1)))  # a remediation's: its checkpoint's
    if path == '/sail/api/onboarding/users':
        if method == 'POST':
            rec = onboarding_record(u, int(body.get('currentStep') or 0))
            u['onboarding'] = dict(rec, completed=bool(body.get('completed')) or rec['completed'],
                                   previousStepName=body.get('previousStepName'))
            return 200, u['onboarding']
        return 200, u['onboarding'] or ''
    if method == 'POST' and path == '/sail/api/onboarding/access':
        if body.get('onboarding') and u['onboarding'] is None:
            u['onboarding'] = onboarding_record(u, 0)
        return 200, ''
    if path == '/sail/api/onboarding/contents':
        return 200, onboarding_contents(base)
    if m(r'/profile/api/[^/]+/student'):
        return 200, dict(u['profile'], fullName=u['firstName'] + ' ' + u['lastName'])
    if method == 'PUT' and path == '/profile/api/student':
        fields = [f for flag, fs in PROFILE_GROUPS.items() if q.get(flag) == 'true' for f in fs]
        if not fields:
            return 400, dict(message='Say which part of the profile changes.')
        u['profile'].update({f: body.get(f) for f in fields})
        return 200, ''
    if m(r'/profile/api/[^/]+/popularvalues'):
        return 200, popular()
    if m(r'/profile/api/[^/]+/defaults'):
        return 200, DEFAULTS
    if mm := m(ls + r'/students/[^/]+/registrations/[^/]+/skills/([^/]+)/goals'):
        return 200, goals(u, mm.group(1))
    if m(ls + r'/students/[^/]+/levelsSummary'):
        return 200, levels_summary(u)
    if mm := m(ls + r'/students/[^/]+/units/([^/]+)/lessonsSummary'):
        return 200, lessons_summary(u, mm.group(1))
    if m(r'/reports/v1/students/[^/]+/studydetails'):
        return 200, study_details(u, q.get('startdate'))
    if m(ls + r'/students/[^/]+/activities'):
        return 200, other_classes(u, q)
    if path.startswith('/dsw/api/') and (r := dsw.route(h, method, path, body, u)):
        return r
    return 404, dict(message='No such resource: %s %s' % (method, path))


class Handler(BaseHTTPRequestHandler):
    def answer(self):
        url = urlparse(self.path)
        q = {k: v[-1] for k, v in parse_qs(url.query).items()}
        self.raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        raw = self.raw.decode('utf-8', 'replace')
        form = {k: v[-1] for k, v in parse_qs(raw).items()} if 'form' in (self.headers.get('Content-Type') or '') else {}
        try:
            body = json.loads(raw) if raw.strip().startswith(('{', '[')) else {}
        except ValueError:
            body = {}
        auth = (self.headers.get('Authorization') or '').split(' ')[-1]
        status, out = route(self, self.command, url.path, q, form, body, TOKENS.get(auth))
        kind, data = out if isinstance(out, tuple) else \
            ('text/plain', out.encode('utf-8')) if isinstance(out, str) else ('application/json', json.dumps(out).encode('utf-8'))
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = do_DELETE = answer


if __name__ == '__main__':
    args = [a for a in sys.argv[1:] if not a.startswith('--')]
    port = int(args[0] if args else os.environ.get('PORT', 8765))
    print('backend stand-in on http://127.0.0.1:%d' % port, flush=True)
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()

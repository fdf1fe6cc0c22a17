#!/usr/bin/env python3
"""Stand-in for the learning backend, for local runs only (Python standard library).

Serves on 127.0.0.1 the paths com.veldazo.ls.lib.application.APIConfig builds under the setting
veldazo.backend (run the app with -Dveldazo.backend=http://127.0.0.1:PORT): identity (token,
userinfo, password recovery), LS API, scheduling, SAIL (feedback, onboarding), profile, reports,
config, DSW API, dictionary, the asset host's privacy languages and an error collector.
All state is in memory: users and tokens, bookings, practice states, onboarding steps, activity
results, feedback and profile edits; every answer is computed from that state and the request.
Usage: python3 server.py [port]   (or PORT in the environment; default 8765)
"""
import json, os, re, sys, uuid
import content, dsw
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

ISO = '%Y-%m-%dT%H:%M:%S.000'  # the app's server date format (yyyy-MM-dd'T'HH:mm:ss.SSS)
LEVELS = 8

# login -> account; role and registration type decide what the app lets the user do.
USERS = {
    'student': dict(password='student', role='student', reg='Standard'),
    'trial': dict(password='trial', role='prospectwithtrial', reg='Trial'),
    'staff': dict(password='staff', role='teacher', reg='Standard'),
}
for n, (login, u) in enumerate(USERS.items(), 1):
    u.update(userId=str(1000 + n), ssdsRefId='S%d' % (1000 + n), centerId='C1', centerRefID='R1',
             firstName=login.capitalize(), lastName='Tester', email=login + '@example.test',
             mobile='', privacy=False, onboarding=None, bookings=set(), practice={}, results=[],
             feedback={}, profile={})
TOKENS, REFRESH = {}, {}
CLASS_TYPES = ['Encounter', 'SocialClub', 'ComplementaryClass', 'ChannelClass', 'OnlineEnglishCorner', 'EnglishCorner']
PRACTICES = content.practices()


def now():
    return datetime.now(timezone.utc).replace(microsecond=0)


def classes(kind):
    """Classes of one kind, one a day at 10:00 UTC for the next week, ids fixed by kind and day."""
    day0 = now().replace(hour=10, minute=0, second=0)
    k = CLASS_TYPES.index(kind) if kind in CLASS_TYPES else 0
    return [dict(id='K%d%02d' % (k, d), refClassId='K%d%02d' % (k, d), typeName=kind, classTypeName=kind,
                 classTitle='%s %d' % (kind, d), startDate=(day0 + timedelta(days=d)).strftime(ISO),
                 endDate=(day0 + timedelta(days=d, hours=1)).strftime(ISO)) for d in range(1, 8)]


def find_class(cid):
    return next((c for k in CLASS_TYPES for c in classes(k) if c['id'] == cid), None)


def state(u):
    done = [r for r in u['results'] if r.get('ContentItemStateName') == 'completed']
    level = min(LEVELS, 1 + len(done) // 4)
    return dict(userId=u['userId'], userName=u['firstName'], isNewUser=u['onboarding'] is None,
                serverTime=now().strftime(ISO), privacyPolicyApprove=u['privacy'],
                timeZone=dict(ianaName='UTC'), currentCourse=dict(id='course1', disclaimerConfirmed=u.get('disclaimer', False)),
                studentLevelInfo=dict(startLevel='L1', endLevel='L%d' % LEVELS, currentLevel='L%d' % level),
                bookmarks=dict(activity=dict(id='A%d' % len(done), url=content.course_step(len(done))['url']),
                               encounter=None, workbook=None),
                registration=[dict(id='REG' + u['userId'], typeName=u['reg'], isCurrent=True, allowSelfBooking=True,
                                   startDate=(now() - timedelta(days=30)).strftime(ISO),
                                   endDate=(now() + timedelta(days=335)).strftime(ISO), onlineClassAccess=True,
                                   inCenterClassAccess=True, englishAnytime=True, onboardingAccess=True,
                                   workbookType=1, currentContentItemId='CI%d' % level)])


def token_for(u):
    access, refresh = uuid.uuid4().hex, uuid.uuid4().hex
    TOKENS[access], REFRESH[refresh] = u, u
    return dict(token_type='Bearer', access_token=access, refresh_token=refresh, expires_in=3600)


def route(h, method, path, q, form, body, u):
    """One answer per (method, path): (status, JSON-able or text)."""
    m = lambda p: re.fullmatch(p, path)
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
        known = any(x['email'] == form.get('email') for x in USERS.values())
        return (200, '') if known else (404, dict(message='No account uses %s' % form.get('email')))
    if method == 'POST' and path.startswith('/rollbar/'):
        return 200, dict(err=0, result=dict(uuid=uuid.uuid4().hex))
    if path == '/assets/privacy-multilanguage/languages.json':
        return 200, dict(language_contents=[dict(language_code=c, language_name=n, pp_url='/%s/pp.html' % c,
                                                 tou_url='/%s/tou.html' % c, agree_text='Accept', disagree_text='Decline',
                                                 pp_title='Privacy policy', tou_title='Terms of use',
                                                 disagree_confirm_title='Decline?', pp_agree_confirm_text='Accept the privacy policy?',
                                                 tou_agree_confirm_text='Accept the terms of use?',
                                                 disagree_confirm_text='You will be logged out.', ok_text='OK', cancel_text='Cancel')
                                            for c, n in [('en', 'English'), ('es', 'Español')]])
    if path.startswith('/dictionary/search'):
        word = q.get('headword', '')
        return 200, dict(headword=word, definitions=[dict(text='%s (%d letters)' % (word, len(word)))])
    if u is None:
        return 401, dict(message='Unauthorized')
    uid, ls = u['userId'], '/lsapi/api'
    if path == '/identity/connect/userinfo':
        return 200, dict(centerName='Center One', ssdsRefId=u['ssdsRefId'], fullName=u['firstName'] + ' ' + u['lastName'],
                         login=[k for k, v in USERS.items() if v is u][0], centerRefID=u['centerRefID'], territoryId='T1',
                         firstName=u['firstName'], lastName=u['lastName'], avatarUris=None)
    if path == ls + '/users/current':
        return 200, dict(id=uid, centerId=u['centerId'], ssdsId=u['ssdsRefId'], territoryName='Territory One',
                         role=dict(loweredRoleName=u['role']), avatarUris=None)
    if m(ls + r'/centers/[^/]+'):
        return 200, dict(id=path.rsplit('/', 1)[1], name='Center One', referenceCenterId='R1',
                         flags=dict(selfBookingEnabledFlag=True, classFeedbackEnabledFlag=True, isEndOfLevelFlag=True,
                                    isASRFlag=True, isFlashcardFlag=True, studentLearningGoalsEnabledFlag=True))
    if m(ls + r'/centers/[^/]+/linkedCenters'):
        return 200, [dict(name='Center Two', centerReferenceId='R2')]
    if m(ls + r'/users/[^/]+/state'):
        return 200, state(u)
    if mm := m(ls + r'/appVersions/android/([^/]+)/compatibility'):
        major = int(re.match(r'\d*', mm.group(1)).group() or 0)
        return 200, dict(update='Required' if major < 1 else 'None', appUrl='market://details?id=com.veldazo.ls')
    if method == 'POST' and m(ls + r'/students/[^/]+/privacyPolicyApprove'):
        u['privacy'] = form.get('privacyPolicyApprove') == 'true'
        return 200, ''
    if mm := m(ls + r'/students/[^/]+/courses/([^/]+)/disclaimer'):
        u['disclaimer'] = form.get('disclaimerConfirmed') == 'true'
        return 200, ''
    if mm := m(ls + r'/contentItems/([^/]+)'):
        return 200, dict(id=mm.group(1), hierarchy=[dict(typeName=t, sequence=i + 1) for i, t in enumerate(['Level', 'Unit', 'Lesson'])])
    if path == ls + '/students/%s/nextStep' % uid:
        s = state(u)['studentLevelInfo']['currentLevel'][1:]
        n = len(u['results'])
        return 200, dict(type='activity', levelNumber=int(s), unitNumber=1 + n % 4, lessonNumber=1 + n % 3)
    if path == ls + '/users/%s/reminders' % uid:
        return 200, [dict(classId=c, startDate=find_class(c)['startDate']) for c in sorted(u['bookings'])]
    if path == ls + '/users/%s/classesInfo' % uid:
        return 200, dict(bookedClasses=len(u['bookings']), attendedClasses=0)
    if path == '/sail/api/encounter-results/feedback':
        return 200, dict(elements=[dict(id=k, status=v) for k, v in u['feedback'].items()])
    if method == 'POST' and path in ('/sail/api/encounter-results/updateStatus', '/sail/api/encounter-results/updateFeedback'):
        fid = form.get('encounterFeedbackId') or form.get('id', '')
        u['feedback'][fid] = dict(rating=form.get('rating'), feedback=form.get('feedback'),
                                  rejected='rating' not in form and 'feedback' not in form)
        return 200, dict(id=fid, **u['feedback'][fid])
    if method == 'POST' and path == ls + '/users/%s/workbooks/current/complete' % uid:
        u['results'].append(dict(ContentItemTypeName='workbook', ContentItemStateName='completed'))
        return 200, ''
    if m(r'/config/api/centers/[^/]+'):
        return 200, dict(isVisibleInCrossCenterGroup=True, isOnlineCenter=False, hasDigitalValidation=False, isNewDigitalWorkBook=True)
    if m(r'/dsw/api/student/[^/]+/details'):
        wb = [r for r in u['results'] if r.get('ContentItemTypeName') == 'workbook']
        return 200, dict(isExists='true', hasStartedStudying=str(bool(wb)).lower())
    if path == ls + '/students/%s/bookings/notEnded' % uid:
        return 200, [find_class(c) for c in sorted(u['bookings'])]
    if path == ls + '/students/%s/classCounter' % uid:
        return 200, dict(booked=len(u['bookings']), availableCCorSCPerLevel=max(0, 4 - len(u['bookings'])))
    if m(ls + r'/users/[^/]+/(encounters|nonEncounters/available|channelClasses|noPreBookingClasses)'):
        kind = q.get('classType') or ('ChannelClass' if 'channel' in path else 'Encounter')
        return 200, [dict(c, isBooked=c['id'] in u['bookings']) for c in classes(kind)]
    if mm := m(ls + r'/classes/([^/]+)/selfBook/[^/]+'):
        cid = mm.group(1)
        if not find_class(cid):
            return 404, [dict(message='No class %s' % cid)]
        if method == 'DELETE':
            u['bookings'].discard(cid)
            return 200, ''
        if cid in u['bookings']:
            return 409, [dict(message='Class %s is already booked' % cid)]
        u['bookings'].add(cid)
        return 200, dict(classId=cid, booked=True)
    if mm := m(r'(?:/lsapi/snb|/snbapi|' + ls + r')/classes/([^/]+)/(?:Student/Url|students/[^/]+/join)'):
        cid = mm.group(1)
        joinable = cid in u['bookings'] or cid.startswith('K3')
        if joinable:
            u.setdefault('accessed', set()).add(cid)
        return (200, dict(parameters=dict(url='http://127.0.0.1:%d/web/class/%s' % (h.server.server_port, cid)))) \
            if joinable else (403, [dict(message='Class %s is not booked' % cid)])
    if mm := m(ls + r'/classes/([^/]+)/students/[^/]+/accessed'):
        return 200, dict(classAccessed=mm.group(1) in u.get('accessed', set()))
    if path == ls + '/students/%s/upcomingClasses' % uid:
        return 200, dict(elements=[dict(typeName=k) for k in CLASS_TYPES if classes(k)])
    if path == ls + '/users/%s/practices' % uid:
        sel = [p for p in PRACTICES
               if q.get('search', '').lower() in p['title'].lower()
               and int(q.get('category', 0)) in (0, p['categoryValue'])
               and int(q.get('level', 0)) in (0, p['level']) and int(q.get('unit', 0)) in (0, p['unit'])]
        off, cnt = int(q.get('offset', 0)), int(q.get('count', 10))
        return 200, dict(totalItemCount=len(sel), elements=[dict(p, status=u['practice'].get(p['id'], 0)) for p in sel[off:off + cnt]])
    if method == 'POST' and path == ls + '/practice/%s/result' % uid:
        u['practice'][body.get('practiceId')] = body.get('state')
        return 200, ''
    if path.startswith(ls + '/configSettings/'):
        return 200, dict(centerId=path.rsplit('/', 1)[1], asrEnabled=True, englishAnytime=True)
    if method == 'POST' and path == ls + '/contentItemResult':
        u['results'].append(body)
        return 200, ''
    if mm := m(ls + r'/students/[^/]+/contentItems/([^/]+)/canDos/results/failed'):
        return 200, [c for r in u['results'] if r.get('ContentItemId') == mm.group(1)
                     for c in (r.get('canDoResults') or []) if not c.get('passed', True)]
    if path == '/sail/api/onboarding/users':
        if method == 'POST':
            u['onboarding'] = dict(body, completed=bool(body.get('completed')))
            return 200, ''
        return 200, u['onboarding'] or ''
    if method == 'POST' and path == '/sail/api/onboarding/access':
        if body.get('onboarding') and u['onboarding'] is None:
            u['onboarding'] = dict(currentStep=0, completed=False)
        return 200, ''
    if path == '/sail/api/onboarding/contents':
        return 200, dict(steps=[dict(stepNumber=i, stepName=n) for i, n in enumerate(['welcome', 'goals', 'practice', 'done'])])
    if m(r'/profile/api/[^/]+/student'):
        return 200, dict(dict(email=u['email'], mobileTelephone=u['mobile'], firstName=u['firstName'],
                              lastName=u['lastName'], photoUri='null'), **u['profile'])
    if method == 'PUT' and path == '/profile/api/student':
        u['profile'].update(body)
        u['email'], u['mobile'] = u['profile'].get('email', u['email']), u['profile'].get('mobileTelephone', u['mobile'])
        return 200, ''
    if mm := m(r'/profile/api/([^/]+)/(popularvalues|defaults)'):
        vals = sorted({v for x in USERS.values() for k, v in x['profile'].items() if isinstance(v, str)})
        return 200, dict(territoryId=mm.group(1), values=vals)
    if mm := m(ls + r'/students/[^/]+/registrations/[^/]+/skills/([^/]+)/goals'):
        done = len(u['results'])
        return 200, dict(studentSkills=[dict(skill=mm.group(1), achieved=done, total=done + 5)],
                         studentGoals=[dict(goalName='%s goal %d' % (mm.group(1), i), achieved=i < done) for i in range(5)])
    if m(ls + r'/students/[^/]+/levelsSummary'):
        return 200, dict(elements=[dict(level=lv, units=[]) for lv in range(1, int(state(u)['studentLevelInfo']['currentLevel'][1:]) + 1)])
    if m(ls + r'/students/[^/]+/units/[^/]+/lessonsSummary'):
        return 200, dict(lessonsSummaries=[], encountersSummaries=[])
    if m(r'/reports/v1/students/[^/]+/studydetails'):
        return 200, dict(startDate=q.get('startdate', ''), weeklyStudyReport=[dict(week=i, duration=0) for i in range(4)])
    if m(ls + r'/students/[^/]+/activities'):
        past = [r for r in u['results'] if r.get('ContentItemTypeName') == 'class']
        off = int(q.get('offset', 0))
        return 200, dict(totalItemCount=len(past), elements=past[off:off + int(q.get('count', 20))])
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
        data = out if isinstance(out, bytes) else (out if isinstance(out, str) else json.dumps(out)).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json' if data else 'text/plain')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = do_DELETE = answer


if __name__ == '__main__':
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get('PORT', 8765))
    print('backend stand-in on http://127.0.0.1:%d' % port, flush=True)
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()

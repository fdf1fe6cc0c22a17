"""DSW API part of the backend stand-in (server.py calls route() for paths under /dsw/api/).

Paths are the ones com.veldazo.dsw.common.APIService builds. A level has 4 units of 3 lessons of 4
activities; lesson ids are L<level>U<unit>S<lesson>, activity content ids <lessonId>A<n>. Saved activity
results (and review results) are kept per user; levels, tables of contents and lesson progress are
computed from them. Level 1 is open; each completed level opens the next.
"""
import re

LEVELS, UNITS, LESSONS, ACTIVITIES = 20, 4, 3, 4


def lesson_ids(level):
    return [(un, ls, 'L%dU%dS%d' % (level, un, ls)) for un in range(1, UNITS + 1) for ls in range(1, LESSONS + 1)]


def done(store, lesson_id):
    """Activity sequences (1-based) of a lesson with a saved result whose interactions are completed."""
    return sorted({r['activityIndex'] + 1 for r in store.values() if r.get('courseContentId') == lesson_id
                   and all(i.get('completed') for i in r.get('interactions') or [{}])})


def level_progress(u, level):
    n = sum(len(done(u['dsw'], lid)) for _, _, lid in lesson_ids(level))
    return 100 * n // (UNITS * LESSONS * ACTIVITIES)


def lesson(store, lid, ls, url, last_in_level):
    seqs = done(store, lid)
    status = 0 if not seqs else 2 if len(seqs) == ACTIVITIES else 1
    acts = [dict(activitySequence=s, isCompleted=True, isLastActivityInLesson=s == seqs[-1],
                 isLastActivityInLevel=lid == last_in_level and s == seqs[-1]) for s in seqs]
    return dict(lessonId=lid, lessonSequence=ls, url=url, status=status, activityCount=ACTIVITIES, activities=acts)


def toc(u, level, port, store):
    ids = lesson_ids(level)
    started = [lid for _, _, lid in ids if done(store, lid)]
    last = started[-1] if started else None
    units = []
    for un in range(1, UNITS + 1):
        lessons = [lesson(store, lid, ls, 'http://127.0.0.1:%d/assets/dsw/lessons/%s.json' % (port, lid), last)
                   for n, ls, lid in ids if n == un]
        units.append(dict(unitNumber=un, lessons=lessons,
                          completionPercentage=100 * sum(len(l['activities']) for l in lessons) // (LESSONS * ACTIVITIES)))
    progress = level_progress(u, level)
    return dict(completionPercentage=progress, reviewMode=1 if progress >= 100 else 0, units=units)


def route(h, method, path, body, u):
    m = re.fullmatch(r'/dsw/api/(student|reset/student)/([^/]+)(/.*)', path)
    if not m or m.group(2) != u['userId']:
        return None
    review, rest = m.group(1) == 'reset/student', m.group(3)
    u.setdefault('dsw', {}), u.setdefault('dswReview', {}), u.setdefault('dswLessons', {})
    store = u['dswReview'] if review else u['dsw']
    port = h.server.server_port
    if rest == '/levels' and not review:
        levels, open_ = [], True
        for lv in range(1, LEVELS + 1):
            if not open_:
                break
            p = level_progress(u, lv)
            levels.append(dict(id=lv, progress=p, reviewMode=1 if p >= 100 else 0))
            open_ = p >= 100
        return 200, dict(studentId=u['userId'], levels=levels)
    if (mm := re.fullmatch(r'/levels/(\d+)', rest)) and not review:
        return 200, toc(u, int(mm.group(1)), port, store)
    if (mm := re.fullmatch(r'/lessons/(L(\d+)U(\d+)S(\d+))', rest)) and review:
        lid, ls = mm.group(1), int(mm.group(4))
        one = lesson(store, lid, ls, 'http://127.0.0.1:%d/assets/dsw/lessons/%s.json' % (port, lid), None)
        return 200, dict(completionPercentage=0, reviewMode=1, units=[dict(unitNumber=int(mm.group(3)),
                                                                            completionPercentage=0, lessons=[one])])
    if mm := re.fullmatch(r'/activities/([^/]+)', rest):
        if method == 'POST' and mm.group(1) == 'erase':
            for s in (u['dsw'], u['dswReview']):
                s.pop(body.get('activityReferenceId'), None)
            return 200, ''
        return 200, store.get(mm.group(1), 'null')
    if method == 'POST' and rest == '/activities':
        store[body.get('contentId')] = body
        return 200, 'saved %s' % body.get('contentId')
    if mm := re.fullmatch(r'/lessons/([^/]+)/(progress|complete)', rest):
        lid = mm.group(1)
        state = u['dswLessons'].setdefault(lid, dict(isEndOfLessonViewed=False))
        if mm.group(2) == 'complete' and method == 'PUT':
            state['isEndOfLessonViewed'] = True
            return 200, 'completed %s' % lid
        scores = [r['score'] for r in u['dsw'].values() if r.get('courseContentId') == lid and r.get('score') is not None]
        mark = round(sum(scores) / len(scores)) if scores else 0  # writing (essay, short answers) posts no score
        return 200, dict(state, grammarScore=mark, communicationScore=mark, vocabularyScore=mark)
    return None

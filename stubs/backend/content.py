"""Content part of the backend stand-in (server.py hands it every path under /assets/ and /asr).

The asset host: the interactions player's items (content/sdk/NAME.json, one interaction each), the
English Anytime activities (content/activities/NAME.json, listing their interactions; content/course.json
names the activity of each course step), the practice items
(one a practice activity around each item of content/sdk), the workbook lessons (built from the
activity templates of content/dsw/) and the media they name (content/media/). Paths inside the JSON
are stored as "/assets/..." and served as absolute URLs on this host. Content is served without a
token, as an asset host serves it.
The speech scoring service (/asr): scores each word of the text sent from the length of the audio
sent with it.
"""
import json, mimetypes, os, re, sys

HERE = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'content')
BASE = 'http://127.0.0.1:%s' % ([a for a in sys.argv[1:] if not a.startswith('--')] or [os.environ.get('PORT', 8765)])[0]
LEVELS, UNITS = 8, 4
ASR_QUOTA = 200
asr_used = {}


def load(*parts):
    with open(os.path.join(HERE, *parts), encoding='utf-8') as f:
        return json.load(f)


def absolute(node):
    """The JSON with every "/assets/..." path made an absolute URL on this host."""
    if isinstance(node, dict):
        return {k: absolute(v) for k, v in node.items()}
    if isinstance(node, list):
        return [absolute(v) for v in node]
    return BASE + node if isinstance(node, str) and node.startswith('/assets/') else node


def names(folder):
    return sorted(f[:-5] for f in os.listdir(os.path.join(HERE, folder)) if f.endswith('.json'))


def practice_category(item):
    """Reading pages are articles (blog pages) or for-today texts; every interaction is a quiz."""
    if item['type'] == 'page':
        return ('Article', 1) if item['subType'] == 'blog_page' else ('ForToday', 2)
    return 'Quiz', 4


def practices():
    """One practice item per interaction of content/sdk, at levels and units in turn."""
    out = []
    for i, name in enumerate(names('sdk')):
        item = load('sdk', name + '.json')
        if item.get('remediationInteraction'):
            continue
        category, value = practice_category(item)
        out.append(dict(id='P-' + name, title=item.get('title') or name, type=item['type'], category=category,
                        categoryValue=value, description=item.get('description') or '', duration='5',
                        isNewActivity=i % 5 == 0, level=1 + i % LEVELS, unit=i % LEVELS * UNITS + 1 + i // LEVELS % UNITS,
                        url='%s/assets/practice/%s.json' % (BASE, name)))
    return out


def practice_activity(name):
    """A practice activity holding the one item: PracticeResultScreenActivity lists its result."""
    item = load('sdk', name + '.json')
    return dict(contentId='practice-' + name, type='activity', subType='practice', title=item.get('title', name),
                scorable=item.get('scorable', False), introType='practice',
                contents=[dict(type=item['type'], subType=item.get('subType', ''), contentId=name,
                               title=item.get('title', name), url='/assets/sdk/%s.json' % name)])


def activity_url(it):
    """The English Anytime activity of a course item (server.py's item): content/course.json names
    the activities of each mini cycle step (by its description) and of each other item type, taken
    in turn by mini cycle."""
    choices = load('course.json')[it['description'] if it['type'] == 'Activity' else it['type']]
    return '%s/assets/activities/%s.json' % (BASE, choices[max(it.get('cycle', 1) - 1, 0) % len(choices)])


DSW_KINDS = ['fill-in', 'matching', 'categorise', 'pool-into-gaps', 'ordering', 'essay', 'short-answers',
             'choose-phrase', 'gap-fill']


def lesson(lesson_id):
    """Workbook lesson L<level>U<unit>S<lesson>: four activities from content/dsw/, the kinds in turn
    through a level's lessons (three lessons hold all nine kinds), each with its own content ids."""
    level, unit, seq = map(int, re.fullmatch(r'L(\d+)U(\d+)S(\d+)', lesson_id).groups())
    first = 4 * ((unit - 1) * 3 + seq - 1)
    activities = []
    for n in range(4):
        a = load('dsw', DSW_KINDS[(first + n) % len(DSW_KINDS)] + '.json')
        a['contentId'] = '%sA%d' % (lesson_id, n + 1)
        for i in a['interactions']:
            i.update(contentId=a['contentId'] + 'I1', activityNumber='%d%s' % (seq, 'ABCD'[n]))
        activities.append(a)
    return dict(contentId=lesson_id, type='lesson', title='Level %d, unit %d, lesson %d' % (level, unit, seq),
                level=str(level), unit=str(unit), lessonSequence=str(seq), stage='waystage', activities=activities)


def words_of(text):
    """The words of a text with the punctuation that ends each one."""
    return [re.fullmatch(r'(.*?\w)(\W*)', w).groups() for w in re.sub(r'<[^>]*>', ' ', text).split()
            if re.search(r'\w', w)]


def score(text, audio, user):
    """Each word scores by how much of the time it needs the recording covers.

    The app records AAC at 160 kbit/s (20000 bytes a second); a word needs 0.4 s. Words the audio
    covers score 90 and more, the word where it ends scores by the share of it covered, later words
    are not heard (15).
    """
    seconds = len(audio) / 20000.0
    words, out = words_of(text), []
    for i, (word, punct) in enumerate(words):
        heard = max(0.0, min(1.0, (seconds - 0.4 * i) / 0.4))
        q = 15 + round(75 * heard) + (i * 7 + len(word)) % 10 if heard else 15
        letters = [dict(phone=c.lower(), quality_score=float(q), sound_most_like=c.lower(), extent=[10 * j, 10 * j + 9],
                        child_phones=[], stress_level=0, stress_score=0.0) for j, c in enumerate(word)]
        out.append(dict(word=word, ending_punctuation=punct or None, quality_score=q, phone_score_list=letters,
                        syllable_score_list=[dict(letters=word, phone_count=len(word), quality_score=q,
                                                  extent=[0, 10 * len(word)], stress_level=1, stress_score=1.0)]))
    total = round(sum(w['quality_score'] for w in out) / len(out)) if out else 0
    asr_used[user] = asr_used.get(user, 0) + 1
    fidelity = 'CORRECT' if total >= 60 else 'FREE_SPEAK' if out and total >= 30 else 'NO_MATCH'
    return dict(status='success', version='stand-in 1', quota_remaining=max(0, ASR_QUOTA - asr_used[user]),
                text_score=dict(text=text, quality_score=total, fidelity_class=fidelity, word_score_list=out))


def multipart(h):
    """Fields (str) and files (bytes) of a multipart/form-data request."""
    m = re.search(r'boundary=([^;]+)', h.headers.get('Content-Type') or '')
    fields, files = {}, {}
    for part in (h.raw.split(b'--' + m.group(1).strip('"').encode()) if m else []):
        head, _, data = part.partition(b'\r\n\r\n')
        name = re.search(rb'name="([^"]*)"', head)
        if name:
            data = data[:-2] if data.endswith(b'\r\n') else data
            if b'filename=' in head:
                files[name.group(1).decode()] = data
            else:
                fields[name.group(1).decode()] = data.decode('utf-8', 'replace')
    return fields, files


def route(h, method, path, q):
    """(status, answer) for a content path, else None."""
    if method == 'POST' and path == '/asr':
        fields, files = multipart(h)
        text = fields.get('answer_text', fields.get('text'))
        audio = files.get('audio_file', files.get('user_audio_file'))
        if text is None or audio is None:
            return 400, dict(status='error', message='answer_text (or text) and audio_file are required')
        return 200, score(text, audio, fields.get('userId', ''))
    m = re.fullmatch(r'/assets/(sdk|activities|practice|media|onboarding|dsw/lessons)/([\w.-]+?)(\.json)?', path)
    if not m:
        return None
    folder, name, dot_json = m.groups()
    if folder == 'onboarding':  # each onboarding step's video (video_N.mp4) is the placeholder clip
        folder, name, dot_json = 'media', 'clip.mp4', None
    try:
        if folder == 'media':
            with open(os.path.join(HERE, 'media', name + (dot_json or '')), 'rb') as f:
                return 200, (mimetypes.guess_type(name)[0] or 'application/octet-stream', f.read())
        if folder == 'practice':
            return 200, absolute(practice_activity(name))
        if folder == 'dsw/lessons':
            return 200, absolute(lesson(name))
        return 200, absolute(load(folder, name + '.json'))
    except (OSError, ValueError):
        return 404, dict(message='No such content: %s' % path)

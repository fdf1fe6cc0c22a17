#!/usr/bin/env python3
"""The Android half of the Maven build (run by exec-maven-plugin in generate-sources).

1. Unpacks the AARs Maven resolved (target/aars.txt, target/aars-test.txt): classes.jar and libs/*.jar
   into target/classes (test-only AARs into target/test-classes); a copy of each res/ that Debian's
   aapt (v1) can read into target/aar-res/.
2. Runs aapt over src/main/res, src/main/assets and the libraries' res: target/resources.ap_ and the
   app's R, plus a small R for every other package (the project's and the libraries') that extends it.
3. Writes the kotlinx.android.synthetic accessors for every layout of src/main/res.
4. Lays target/included-sources: src/main/java less the left-out list (left-out.txt).
5. Writes com/android/tools/test_config.properties for Robolectric.
"""
import fnmatch
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
MAIN = os.path.join(ROOT, 'src', 'main')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'
OWN_PACKAGES = ['com.veldazo.sdk', 'com.veldazo.ls.lib', 'com.veldazo.dswplayer', 'com.veldazo.dsw']


def run(cmd, **kw):
    proc = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if proc.returncode != 0:
        sys.stderr.write(proc.stdout + proc.stderr)
        sys.exit('failed: ' + ' '.join(cmd[:3]))
    return proc.stdout


def read_list(name):
    path = os.path.join(TARGET, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p]


def app_package():
    return ET.parse(os.path.join(MAIN, 'AndroidManifest.xml')).getroot().get('package')


# ---------------------------------------------------------------- 1. AARs

def unpack_aars():
    runtime = read_list('aars.txt')
    test_only = [p for p in read_list('aars-test.txt') if p not in runtime]
    aars = []
    for path, out in [(p, 'classes') for p in runtime] + [(p, 'test-classes') for p in test_only]:
        name = os.path.basename(path)[:-len('.aar')]
        dest = os.path.join(TARGET, 'aar', name)
        stamp = os.path.join(dest, '.unpacked-' + out)
        if not os.path.exists(stamp):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(path) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, 'classes.jar')]
            libs = os.path.join(dest, 'libs')
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(os.path.join(TARGET, out),
                                     [n for n in z.namelist() if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])
            open(stamp, 'w').close()
        if out == 'classes':
            aars.append((name, dest))
    return aars


LANGUAGE = re.compile(r'^(?:[a-z]{2,3}|b\+.*)$')


def keep_folder(folder):
    """aapt v1 reads no qualifier above -v29 (the framework it links against), and the build needs no
    translation of the libraries' strings."""
    parts = folder.split('-')
    if len(parts) > 1 and LANGUAGE.match(parts[1]):
        return False
    for q in parts[1:]:
        m = re.match(r'^v(\d+)$', q)
        if m and int(m.group(1)) >= 30:
            return False
    return True


def rewrite_values(text, macros):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    # Framework attrs re-declared inside a declare-styleable take no format.
    text = re.sub(r'(<attr)\s+format="[^"]*"(\s+name="android:[^"]+")', r'\1\2', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    # Dimens without a unit (fractions and floats) as plain items.
    text = re.sub(r'<dimen name="([^"]+)">([-\d.]+)</dimen>', r'<item type="dimen" format="float" name="\1">\2</item>', text)
    text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return expand_macros(text, macros)


def expand_macros(text, macros):
    if macros and '@macro/' in text:
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def prepare_res(aars):
    dirs = []
    for name, dest in aars:
        src = os.path.join(dest, 'res')
        if not os.path.isdir(src) or not os.listdir(src):
            continue
        out = os.path.join(TARGET, 'aar-res', name)
        dirs.append(out)
        if os.path.exists(out + '.done'):
            continue
        shutil.rmtree(out, ignore_errors=True)
        macros = {}
        for folder in os.listdir(src):
            if folder.startswith('values'):
                for f in os.listdir(os.path.join(src, folder)):
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>',
                                         open(os.path.join(src, folder, f), encoding='utf-8').read()):
                        macros[m.group(1)] = m.group(2).strip()
        for folder in sorted(os.listdir(src)):
            if not keep_folder(folder):
                continue
            os.makedirs(os.path.join(out, folder))
            for f in sorted(os.listdir(os.path.join(src, folder))):
                s, d = os.path.join(src, folder, f), os.path.join(out, folder, f)
                if not f.endswith('.xml'):
                    shutil.copyfile(s, d)
                    continue
                text = open(s, encoding='utf-8').read()
                if folder.startswith('values'):
                    text = rewrite_values(text, macros)
                else:
                    text = expand_macros(text, macros)
                    declared = set()
                    def plus(m):
                        ident = m.group(2)
                        first = ident not in declared
                        declared.add(ident)
                        return m.group(1) + ('@+id/' if first else '@id/') + ident + '"'
                    text = re.sub(r'(=")@\+?id/([A-Za-z0-9_]+)"', plus, text)
                open(d, 'w', encoding='utf-8').write(text)
        open(out + '.done', 'w').close()
    return dirs


# ---------------------------------------------------------------- 2. aapt and R

def lstar_package():
    """android:lStar (API 31) as a tiny package aapt can link against next to the API 29 framework."""
    out = os.path.join(TARGET, 'lstar')
    apk = os.path.join(out, 'lstar.apk')
    if os.path.exists(apk):
        return apk
    os.makedirs(os.path.join(out, 'res', 'values'), exist_ok=True)
    open(os.path.join(out, 'AndroidManifest.xml'), 'w').write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    open(os.path.join(out, 'res', 'values', 'values.xml'), 'w').write(
        '<resources>\n  <attr name="lStar" format="float"/>\n'
        '  <public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n')
    run(['aapt', 'package', '-f', '-x', '-M', os.path.join(out, 'AndroidManifest.xml'),
         '-S', os.path.join(out, 'res'), '-F', apk])
    return apk


def run_aapt(res_dirs):
    rdir = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(MAIN, 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-I', lstar_package(),
           '-J', rdir, '-F', os.path.join(TARGET, 'resources.ap_')]
    if os.path.isdir(os.path.join(MAIN, 'assets')):
        cmd += ['-A', os.path.join(MAIN, 'assets')]
    for d in [os.path.join(MAIN, 'res')] + res_dirs:
        if os.path.isdir(d):
            cmd += ['-S', d]
    run(cmd)
    return rdir


def write_package_rs(rdir, aars):
    app = app_package()
    app_r = os.path.join(rdir, *app.split('.'), 'R.java')
    text = open(app_r).read().replace('public static final class', 'public static class')
    open(app_r, 'w').write(text)
    kinds = re.findall(r'public static class (\w+)', text)
    packages = set(OWN_PACKAGES)
    for _, dest in aars:
        manifest = os.path.join(dest, 'AndroidManifest.xml')
        if os.path.exists(manifest):
            packages.add(ET.parse(manifest).getroot().get('package'))
    for pkg in sorted(packages - {app, None}):
        path = os.path.join(*pkg.split('.'), 'R.java')
        if os.path.exists(os.path.join(MAIN, 'java', path)):
            continue  # a library R kept as source with its own fixed ids
        os.makedirs(os.path.join(rdir, os.path.dirname(path)), exist_ok=True)
        body = ''.join('    public static final class %s extends %s.R.%s {}\n' % (k, app, k) for k in kinds)
        open(os.path.join(rdir, path), 'w').write(
            'package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))


# ---------------------------------------------------------------- 3. synthetic accessors

WIDGET_PACKAGES = {
    'View': 'android.view', 'ViewGroup': 'android.view', 'ViewStub': 'android.view',
    'SurfaceView': 'android.view', 'TextureView': 'android.view', 'WebView': 'android.webkit',
}


def view_type(tag):
    if '.' in tag:
        return tag
    if tag in ('include', 'merge', 'fragment', 'requestFocus'):
        return 'android.view.View'
    return WIDGET_PACKAGES.get(tag, 'android.widget') + '.' + tag


def layout_ids(path):
    ids = {}
    for el in ET.parse(path).iter():
        ident = el.get(ANDROID_NS + 'id')
        if ident and '/' in ident:
            name = ident.split('/', 1)[1]
            tag = el.get('class') if el.tag == 'view' else el.tag
            ids.setdefault(name, view_type(tag))
    return ids


def declared_classes():
    """The project's classes that compile now (target/included-sources) and the stand-ins (stubs/)."""
    names = set()
    for dirpath, _, files in [w for d in ('target/included-sources', 'stubs') for w in os.walk(os.path.join(ROOT, d))]:
        for f in files:
            if not f.endswith(('.kt', '.java')):
                continue
            text = open(os.path.join(dirpath, f), encoding='utf-8').read()
            m = re.search(r'^package\s+([\w.]+)', text, re.M)
            for c in re.findall(r'^(?:[a-z]+\s+)*(?:class|interface|object)\s+(\w+)', text, re.M):
                names.add((m.group(1) + '.' if m else '') + c)
    return names


def write_synthetic():
    out = os.path.join(TARGET, 'generated-sources', 'synthetic')
    compiled = declared_classes()
    shutil.rmtree(out, ignore_errors=True)
    layouts = {}
    res = os.path.join(MAIN, 'res')
    for folder in sorted(os.listdir(res)) if os.path.isdir(res) else []:
        if folder.split('-')[0] == 'layout':
            for f in sorted(os.listdir(os.path.join(res, folder))):
                if f.endswith('.xml'):
                    for k, v in layout_ids(os.path.join(res, folder, f)).items():
                        layouts.setdefault(f[:-4], {}).setdefault(k, v)
    app = app_package()
    for layout, ids in layouts.items():
        pkg = 'kotlinx.android.synthetic.main.' + layout
        d = os.path.join(out, *pkg.split('.'))
        os.makedirs(os.path.join(d, 'view'), exist_ok=True)
        head = '@file:Suppress("UNCHECKED_CAST", "USELESS_CAST")\npackage %s\n\nimport %s.R\n\n'
        main, view = [head % (pkg, app)], [head % (pkg + '.view', app)]
        for name, t in sorted(ids.items()):
            if not (t.startswith('android.') or t in compiled or not t.startswith('com.veldazo.') and
                    os.path.exists(os.path.join(TARGET, 'classes', *t.split('.')) + '.class')):
                t = 'android.view.View'  # its class is still on the left-out list, or not written yet
            for receiver, finder in [('android.app.Activity', 'findViewById<android.view.View>'),
                                     ('android.app.Dialog', 'findViewById<android.view.View>'),
                                     ('androidx.fragment.app.Fragment', 'requireView().findViewById<android.view.View>')]:
                main.append('val %s.%s: %s get() = %s(R.id.%s) as %s\n' % (receiver, name, t, finder, name, t))
            view.append('val android.view.View.%s: %s get() = findViewById<android.view.View>(R.id.%s) as %s\n'
                        % (name, t, name, t))
        open(os.path.join(d, 'Synthetic.kt'), 'w').write(''.join(main))
        open(os.path.join(d, 'view', 'Synthetic.kt'), 'w').write(''.join(view))


# ---------------------------------------------------------------- 4. included sources

def left_out_patterns():
    """left-out.txt: one first-commit source file (or folder/**) a line, then ' — ' and why."""
    path = os.path.join(ROOT, 'left-out.txt')
    if not os.path.exists(path):
        return []
    return [line.split(' — ')[0].strip() for line in open(path, encoding='utf-8')
            if line.startswith('src/')]


def lay_sources():
    out = os.path.join(TARGET, 'included-sources')
    shutil.rmtree(out, ignore_errors=True)
    patterns = left_out_patterns()
    java = os.path.join(MAIN, 'java')
    count = 0
    for dirpath, _, files in os.walk(java):
        for f in files:
            full = os.path.join(dirpath, f)
            rel = os.path.relpath(full, ROOT)
            if any(fnmatch.fnmatchcase(rel, p) or rel.startswith(p.rstrip('*')) and p.endswith('/**')
                   for p in patterns):
                continue
            dest = os.path.join(out, os.path.relpath(full, java))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(full, dest)
            count += 1
    print('android_build: %d source files included, %d left-out patterns' % (count, len(patterns)))


# ---------------------------------------------------------------- 5. Robolectric

def test_config():
    d = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(MAIN, 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % app_package())


def main():
    aars = unpack_aars()
    rdir = run_aapt(prepare_res(aars))
    write_package_rs(rdir, aars)
    lay_sources()
    write_synthetic()
    test_config()


if __name__ == '__main__':
    main()

#!/usr/bin/env python3
"""Unpacks the AARs and builds the Android resources with Debian's aapt.

Usage: resources.py unpack LIB_BUILD
       resources.py aapt LIB_BUILD APP_BUILD

unpack: unpacks every AAR that the libraries module copied to LIB_BUILD/aars, each to a folder of its
own, and puts the classes of all of them into LIB_BUILD/classes (the libraries module's jar).
aapt: takes the app's src/main/res and the res/ of every AAR, mends what aapt (v1) can't read in
current AAR resources, and writes
  APP_BUILD/generated-sources/r/**/R.java   R of the app and of each library package (constant ids),
  APP_BUILD/resources.ap_                   the resource APK,
  APP_BUILD/test-classes/com/android/tools/test_config.properties   for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIB_BUILD = os.path.abspath(sys.argv[2])
BUILD = os.path.abspath(sys.argv[3]) if len(sys.argv) > 3 else LIB_BUILD
AARS = os.path.join(LIB_BUILD, 'aars')
MENDED = os.path.join(BUILD, 'aapt-res')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
APP_RES = os.environ.get('APP_RES', os.path.join(ROOT, 'src/main/res'))
ASSETS = os.path.join(ROOT, 'src/main/assets')
APK = os.path.join(BUILD, 'resources.ap_')
GEN = os.path.join(BUILD, 'generated-sources/r')

# android attributes newer than Debian's framework-res.apk (API 29), with their ids in the Android
# version that Robolectric runs: dropped from declare-styleable for aapt, put back into R afterwards
NEWER_ANDROID_ATTRS = {'lStar': 16844359}
BAD_QUALIFIER = re.compile(r'-(v(3[0-9]|[4-9][0-9])|watch)(-|$)')


def mend_values(text):
    """Rewrites what aapt v1 rejects in a values file."""
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\b[^>]*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<macro\b[^>]*/>', '', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'>\s*-?[0-9.]+%\s*</dimen>', '>0dp</dimen>', text)
    for attr in NEWER_ANDROID_ATTRS:
        text = re.sub(r'<attr\s+name="android:%s"\s*/>' % attr, '', text)
    return text


def styleables_with_newer_attrs(folders):
    """(styleable, attr) pairs whose android attr mend_values dropped."""
    pairs = set()
    for folder in folders:
        for values in os.listdir(folder):
            if values.startswith('values'):
                for name in os.listdir(os.path.join(folder, values)):
                    with open(os.path.join(folder, values, name), encoding='utf-8') as f:
                        text = f.read()
                    for styleable, body in re.findall(r'<declare-styleable\s+name="([^"]+)"\s*>(.*?)</declare-styleable>', text, re.S):
                        for attr in NEWER_ANDROID_ATTRS:
                            if 'name="android:%s"' % attr in body:
                                pairs.add((styleable, attr))
    return pairs


def put_back(r_java, pairs):
    """Adds the dropped android attrs to the styleable arrays and indexes of one R.java, in id order."""
    with open(r_java, encoding='utf-8') as f:
        text = f.read()
    for styleable, attr in sorted(pairs):
        array = re.search(r'(public static final int\[\] %s\s*=\s*\{)([^}]*)(\})' % styleable, text)
        if not array:
            continue
        ids = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', array.group(2))]
        new_id = NEWER_ANDROID_ATTRS[attr]
        at = sum(1 for v in ids if v < new_id)
        ids.insert(at, new_id)
        text = text[:array.start(2)] + ' ' + ', '.join('0x%08x' % v for v in ids) + ' ' + text[array.end(2):]
        def shift(m):
            index = int(m.group(2))
            return '%s%d;' % (m.group(1), index + 1 if index >= at else index)
        text = re.sub(r'(public static final int %s_[A-Za-z0-9_]+\s*=\s*)(\d+);' % styleable, shift, text)
        text = text.replace('public static final int %s_' % styleable,
                            'public static final int %s_android_%s = %d;\n        public static final int %s_' % (styleable, attr, at, styleable), 1)
    with open(r_java, 'w', encoding='utf-8') as f:
        f.write(text)


def macros(src):
    """The <macro> definitions of one res/ folder, name to value."""
    found = {}
    for folder in os.listdir(src):
        if folder.startswith('values'):
            for name in os.listdir(os.path.join(src, folder)):
                with open(os.path.join(src, folder, name), encoding='utf-8') as f:
                    found.update(re.findall(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>', f.read()))
    return found


def mend_res(src, dst):
    """Copies one res/ folder to dst, mended for aapt. Returns False when nothing is left in it."""
    any_file = False
    defined = macros(src)
    for folder in sorted(os.listdir(src)):
        if BAD_QUALIFIER.search(folder):
            continue
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            out = os.path.join(dst, folder, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if name.endswith('.xml'):
                with open(path, encoding='utf-8') as f:
                    text = f.read()
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: defined[m.group(1)].strip(), text)
                if folder.startswith('values'):
                    text = mend_values(text)
                text = text.replace('@id/', '@+id/') if not folder.startswith('values') else text
                with open(out, 'w', encoding='utf-8') as f:
                    f.write(text)
            else:
                shutil.copyfile(path, out)
            any_file = True
    return any_file


def unpack():
    """Unpacks each AAR once and puts the classes of all of them into LIB_BUILD/classes."""
    classes = os.path.join(LIB_BUILD, 'classes')
    for name in sorted(n for n in os.listdir(AARS) if n.endswith('.aar')):
        folder = os.path.join(AARS, name[:-4])
        if os.path.isdir(folder):
            continue
        with zipfile.ZipFile(os.path.join(AARS, name)) as z:
            z.extractall(folder)
        libs = os.path.join(folder, 'libs')
        jars = [os.path.join(libs, j) for j in sorted(os.listdir(libs))] if os.path.isdir(libs) else []
        for jar in filter(os.path.exists, [os.path.join(folder, 'classes.jar')] + jars):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])


def aapt():
    shutil.rmtree(MENDED, ignore_errors=True)
    libs, packages = [], []
    for lib in sorted(n for n in os.listdir(AARS) if not n.endswith('.aar')):
        manifest = os.path.join(AARS, lib, 'AndroidManifest.xml')
        if not os.path.exists(manifest):
            continue
        with open(manifest, encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        res = os.path.join(AARS, lib, 'res')
        if os.path.isdir(res) and mend_res(res, os.path.join(MENDED, lib)):
            libs.append(os.path.join(MENDED, lib))
            if package not in packages:
                packages.append(package)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK,
           '-J', GEN, '-F', APK, '-S', APP_RES]
    for lib in libs:
        cmd += ['-S', lib]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)
    pairs = styleables_with_newer_attrs([os.path.join(AARS, n, 'res') for n in os.listdir(AARS)
                                         if os.path.isdir(os.path.join(AARS, n, 'res'))])
    for folder, _, files in os.walk(GEN):
        if 'R.java' in files:
            put_back(os.path.join(folder, 'R.java'), pairs)
    config = os.path.join(BUILD, 'test-classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w', encoding='utf-8') as f:
        f.write(f'android_resource_apk={APK}\nandroid_merged_manifest={MANIFEST}\n'
                'android_custom_package=brarera.learn.english\n')


if __name__ == '__main__':
    {'unpack': unpack, 'aapt': aapt}[sys.argv[1]]()

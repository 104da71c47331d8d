#!/usr/bin/env python3
"""Compiles the app's and every AAR's resources with Debian's aapt (v1) and unpacks the AARs' classes.

Usage: resources.py <project dir> <build dir> <framework-res.apk>

1. Each AAR in <build>/aars is unpacked; its classes.jar and libs/*.jar go into <build>/classes.
2. Every res folder is staged into <build>/res-staged and rewritten where aapt v1 cannot read it
   (navigation folder, <id>, <macro>, format on android: attrs, -v30+ folders, lStar).
3. A first aapt pass lists the resources; res/values/public.xml then pins the ids of the committed
   R.java files, and the real pass writes <build>/resources.ap_ and the R.java of each library
   package that some classes.jar uses. The committed R files are checked against aapt's values.
4. com/android/tools/test_config.properties tells Robolectric where the binary resources are.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

project, build, framework = sys.argv[1:4]
APP = 'com.example.hrv_homeopathy'
COMMITTED = {APP: 'com/example/hrv_homeopathy/R.java',
             'androidx.navigation.common': 'androidx/navigation/common/R.java',
             'androidx.recyclerview': 'androidx/recyclerview/R.java'}
classes = os.path.join(build, 'classes')
os.makedirs(classes, exist_ok=True)

# 1. AARs
libs = []  # (package, res dir)
r_refs = set()
for aar in sorted(glob.glob(os.path.join(build, 'aars', '*.aar'))):
    out = os.path.join(build, 'aar', os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        zipfile.ZipFile(aar).extractall(out)
    manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for name in z.namelist():
                if name.startswith('META-INF') or name.endswith('/'):
                    continue
                data = z.read(name)
                for ref in re.findall(rb'L?([A-Za-z0-9_/$]+)/R\$[a-z]+', data):
                    r_refs.add(ref.decode().replace('/', '.'))
                target = os.path.join(classes, name)
                if not os.path.exists(target):
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with open(target, 'wb') as f:
                        f.write(data)
    if os.path.isdir(os.path.join(out, 'res')):
        libs.append((package, os.path.join(out, 'res')))

# 2. Staging
staged = os.path.join(build, 'res-staged')
shutil.rmtree(staged, ignore_errors=True)
dirs = [(APP, os.path.join(project, 'src/main/res'))] + libs
macros = {}
for i, (package, res) in enumerate(dirs):
    dest = os.path.join(staged, str(i))
    for folder in os.listdir(res):
        m = re.search(r'-v(\d+)$', folder)
        if m and int(m.group(1)) >= 30:
            continue  # framework-res is API 29; Robolectric falls back
        if folder == 'navigation':
            for f in os.listdir(os.path.join(res, folder)):
                os.makedirs(os.path.join(dest, 'xml'), exist_ok=True)
                shutil.copy(os.path.join(res, folder, f), os.path.join(dest, 'xml', 'nav__' + f))
                os.makedirs(os.path.join(dest, 'values'), exist_ok=True)
                with open(os.path.join(dest, 'values', 'nav__' + f), 'w') as out:
                    out.write('<resources><item type="navigation" name="%s">@xml/nav__%s</item></resources>\n'
                              % (f[:-4], f[:-4]))
            continue
        shutil.copytree(os.path.join(res, folder), os.path.join(dest, folder), dirs_exist_ok=True)

xml_files = glob.glob(os.path.join(staged, '*', '*', '*.xml'))
texts = {}
for f in xml_files:
    t = open(f, encoding='utf-8').read()
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t):
        macros[name] = value.strip()
    texts[f] = t
referenced_ids = set()
for f, t in texts.items():
    n = t
    n = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', n)
    for _ in range(5):
        n = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], n)
    n = re.sub(r'<id(\s[^>]*?)\s*/>', r'<item type="id"\1/>', n)
    n = re.sub(r'<id(\s[^>]*?)>\s*</id>', r'<item type="id"\1/>', n)
    n = re.sub(r'<attr\s[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), n)
    n = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', n)
    if 'name="ColorStateListItem"' in n:
        n = re.sub(r'(<declare-styleable name="ColorStateListItem">.*?)<attr name="android:lStar"\s*/>',
                   r'\1', n, flags=re.S)
    referenced_ids.update(re.findall(r'@id/([A-Za-z0-9_.]+)', n))
    if n != t:
        open(f, 'w', encoding='utf-8').write(n)
os.makedirs(os.path.join(staged, '0', 'values'), exist_ok=True)
with open(os.path.join(staged, '0', 'values', 'zz_referenced_ids.xml'), 'w') as out:
    out.write('<resources>\n%s</resources>\n' % ''.join(
        '  <item type="id" name="%s"/>\n' % i for i in sorted(referenced_ids)))

extra = sorted(p for p, _ in libs if p in r_refs)
manifest = os.path.join(project, 'src/main/AndroidManifest.xml')
apk = os.path.join(build, 'resources.ap_')


def aapt(java_dir):
    shutil.rmtree(java_dir, ignore_errors=True)
    os.makedirs(java_dir)
    cmd = ['aapt', 'package', '-f', '-m', '-M', manifest, '-I', framework, '--auto-add-overlay',
           '--non-constant-id', '-J', java_dir, '-F', apk, '--extra-packages', ':'.join(extra)]
    for i in range(len(dirs)):
        if os.path.isdir(os.path.join(staged, str(i))):
            cmd += ['-S', os.path.join(staged, str(i))]
    subprocess.run(cmd, check=True)


def read_r(path):
    """Returns {type: {name: value}} where value is an int or a list of ints."""
    result = {}
    text = re.sub(r'/\*.*?\*/', '', open(path, encoding='utf-8').read(), flags=re.S)
    for part in re.split(r'static final class ', text)[1:]:
        kind = result.setdefault(re.match(r'\w+', part).group(0), {})
        for name, values in re.findall(r'static (?:final )?int\[\]\s*(\w+)\s*=\s*\{([^}]*)\}', part):
            kind[name] = [int(v, 0) for v in re.split(r'\s*,\s*', values.strip()) if v]
        for name, value in re.findall(r'static int\s+(\w+)\s*=\s*(\w+);', part):
            kind[name] = int(value, 0)
    return result


# 3. First pass, pins, real pass
scratch = os.path.join(build, 'r-scratch')
aapt(scratch)
present = read_r(os.path.join(scratch, APP.replace('.', '/'), 'R.java'))
pins, pinned_types = {}, {}
for path in COMMITTED.values():
    for kind, fields in read_r(os.path.join(project, 'src/main/java', path)).items():
        for name, value in fields.items():
            if kind != 'styleable' and name in present.get(kind, {}):
                pins[(kind, name)] = value
                pinned_types[kind] = (value >> 16) & 0xff
next_type = max(pinned_types.values()) + 1
for kind in sorted(present):
    if kind not in pinned_types and kind != 'styleable' and present[kind]:
        pins[(kind, sorted(present[kind])[0])] = 0x7f000000 | next_type << 16
        next_type += 1
with open(os.path.join(staged, '0', 'values', 'public.xml'), 'w') as out:
    # Ids made by @+id in layouts count as defined only when a values file declares them too.
    out.write('<resources>\n%s%s</resources>\n' % (
        ''.join('  <item type="id" name="%s"/>\n' % n for (k, n) in sorted(pins) if k == 'id'),
        ''.join('  <public type="%s" name="%s" id="0x%08x"/>\n' % (k, n.replace('_', '.') if k == 'style' else n, v)
                for (k, n), v in sorted(pins.items()))))
aapt(scratch)
generated = read_r(os.path.join(scratch, APP.replace('.', '/'), 'R.java'))
wrong = []
for path in COMMITTED.values():
    for kind, fields in read_r(os.path.join(project, 'src/main/java', path)).items():
        for name, value in fields.items():
            if name in generated.get(kind, {}) and generated[kind][name] != value:
                wrong.append('%s %s.%s: committed %s, aapt %s' % (path, kind, name, value, generated[kind][name]))
if wrong:
    sys.exit('Resource ids differ from the committed R.java files:\n' + '\n'.join(wrong))

rdir = os.path.join(build, 'generated-sources', 'r')
shutil.rmtree(rdir, ignore_errors=True)
for package in extra:
    if package in COMMITTED:
        continue
    src = os.path.join(scratch, package.replace('.', '/'), 'R.java')
    text = open(src, encoding='utf-8').read()
    # core reads ColorStateListItem_android_lStar on API 31+; framework-res (API 29) has no lStar.
    m = re.search(r'public static int ColorStateListItem_lStar\s*=\s*(\d+);', text)
    if m:
        text = text.replace(m.group(0), m.group(0) + '\n        public static int ColorStateListItem_android_lStar = %s;' % m.group(1))
    dest = os.path.join(rdir, package.replace('.', '/'), 'R.java')
    os.makedirs(os.path.dirname(dest), exist_ok=True)
    open(dest, 'w', encoding='utf-8').write(text)

# 4. Robolectric's binary resources
config = os.path.join(build, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, 'w') as out:
    out.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
              % (manifest, apk, APP))

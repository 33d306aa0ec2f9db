#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (run by antrun in generate-sources).

1. Unzips each AAR in target/aars and puts its classes.jar and libs/*.jar contents into
   target/classes, so they are on the compile and the test class path.
2. Copies each AAR's res into target/aar-res with the fixes that Debian's aapt v1 needs.
3. One aapt call builds the app's R, target/R.txt and target/resources.ap_ (with src/main/assets,
   which Robolectric reads from it).
4. Writes each library's R class from its own R.txt with the app's final values.
5. Generates the view binding classes (build/bindings.py).
6. Writes com/android/tools/test_config.properties for Robolectric's binary resource mode.

Usage: python3 build/android.py FRAMEWORK_RES_APK   (from the project root)
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import bindings

APP_PACKAGE = 'com.telrenia.android.localnews.kr'
ROOT = os.getcwd()
T = os.path.join(ROOT, 'target')
AARS, X, FIXED = f'{T}/aars', f'{T}/aar-x', f'{T}/aar-res'
GEN = f'{T}/generated-sources/android'
CLASSES = f'{T}/classes'
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'
ET.register_namespace('android', ANDROID_NS[1:-1])
ANY_FORMAT = 'reference|string|integer|boolean|color|float|dimension|fraction'


def unpack_aars():
    """Returns {aar name: extracted folder}; re-extracts only AARs newer than their folder.
    target/classes is made anew from the AARs' classes, so no class of a source that has since been
    left out of the build lingers there."""
    out = {}
    for f in sorted(os.listdir(AARS)):
        if not f.endswith('.aar'):
            continue
        name, d = f[:-4], f'{X}/{f[:-4]}'
        out[name] = d
        stamp = f'{d}/.unpacked2'
        if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(f'{AARS}/{f}'):
            continue
        shutil.rmtree(d, ignore_errors=True)
        with zipfile.ZipFile(f'{AARS}/{f}') as z:
            z.extractall(d)
        jars = [f'{d}/classes.jar'] + [f'{d}/libs/{j}' for j in sorted(os.listdir(f'{d}/libs'))
                                        if j.endswith('.jar')] if os.path.isdir(f'{d}/libs') else [f'{d}/classes.jar']
        for j in jars:
            if os.path.exists(j):
                with zipfile.ZipFile(j) as z:
                    for m in z.namelist():
                        # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module
                        if not m.endswith('/') and (not m.startswith('META-INF/') or m.endswith('.kotlin_module')
                                                    or m.startswith('META-INF/services/')):
                            z.extract(m, f'{d}/jar-classes')
        open(stamp, 'w').close()
    shutil.rmtree(CLASSES, ignore_errors=True)
    os.makedirs(CLASSES)
    for d in out.values():
        if os.path.isdir(f'{d}/jar-classes'):
            shutil.copytree(f'{d}/jar-classes', CLASSES, copy_function=os.link, dirs_exist_ok=True)
    return out


# ---- resources: the fixes aapt v1 (Android 10) needs for modern AAR resources ----

def framework_names(apk):
    """Public framework resource names by type, from `aapt dump resources`."""
    names = {}
    out = subprocess.run(['aapt', 'dump', 'resources', apk], capture_output=True, text=True).stdout
    for m in re.finditer(r'spec resource 0x[0-9a-f]+ android:(\w+)/(\S+):', out):
        names.setdefault(m.group(1), set()).add(m.group(2))
    return names


def api_level(folder):
    m = re.search(r'-v(\d+)', folder)
    return int(m.group(1)) if m else 0


def fix_values(path, fw, macros):
    tree = ET.parse(path)
    root = tree.getroot()
    attrs = fw.get('attr', set())
    for el in list(root):
        if el.tag == 'macro':
            root.remove(el)
        elif el.tag == 'id' :
            el.tag, el.attrib = 'item', {'type': 'id', 'name': el.get('name')}
            el.text = None
        elif el.tag == 'dimen' and el.text and el.text.strip().endswith('%'):
            el.tag = 'item'
            el.attrib = {'type': 'dimen', 'name': el.get('name'), 'format': 'fraction'}
        elif el.tag == 'declare-styleable':
            for a in list(el):
                n = a.get('name', '')
                if n.startswith('android:'):
                    if n[8:] not in attrs:
                        a.attrib = {'name': 'android_' + n[8:], 'format': ANY_FORMAT}
                    else:
                        a.attrib.pop('format', None)
                        for c in list(a):
                            a.remove(c)
        elif el.tag == 'attr' and el.get('name', '').startswith('android:'):
            el.attrib.pop('format', None)
        elif el.tag == 'style':
            for it in list(el):
                n = it.get('name', '')
                if n.startswith('android:') and n[8:] not in attrs:
                    el.remove(it)
        if el.tag == 'public':
            root.remove(el)
    text = ET.tostring(root, encoding='unicode')
    for k, v in macros.items():
        text = text.replace(f'@macro/{k}', v)
    return text


def fix_xml(path, fw, macros):
    """Non-values XML (layouts, drawables, ...): drop unknown android: attributes, expand macros."""
    text = open(path, encoding='utf-8').read()
    for k, v in macros.items():
        text = text.replace(f'@macro/{k}', v)
    attrs = fw.get('attr', set())
    def drop(m):
        return m.group(0) if m.group(1) in attrs else ''
    return re.sub(r'\s+android:(\w+)="[^"]*"', drop, text)


def fix_res(src, dst, fw):
    macros = {}
    for vf in [os.path.join(dp, f) for dp, _, fs in os.walk(src) for f in fs if f.endswith('.xml')]:
        if '/values' in vf:
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(vf, encoding='utf-8').read()):
                macros[m.group(1)] = m.group(2).strip()
    for folder in sorted(os.listdir(src)):
        if api_level(folder) >= 30:
            continue
        for f in os.listdir(f'{src}/{folder}'):
            s, d = f'{src}/{folder}/{f}', f'{dst}/{folder}/{f}'
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copy(s, d)
            else:
                open(d, 'w', encoding='utf-8').write(
                    fix_values(s, fw, macros) if folder.startswith('values') else fix_xml(s, fw, macros))


def referenced_ids(dirs):
    ids = set()
    for d in dirs:
        for dp, _, fs in os.walk(d):
            for f in fs:
                if f.endswith('.xml'):
                    ids |= set(re.findall(r'@\+?id/(\w+)', open(f'{dp}/{f}', encoding='utf-8').read()))
    return ids


def aapt(fw_apk, res_dirs):
    os.makedirs(GEN, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', f'{ROOT}/src/main/AndroidManifest.xml',
           '-I', fw_apk, '-J', GEN, '-F', f'{T}/resources.ap_', '--output-text-symbols', T]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-A', f'{ROOT}/src/main/assets']
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit('aapt failed:\n' + r.stderr[-20000:])


def read_rtxt(path):
    """R.txt lines `int type name value` / `int[] styleable name { ... }` -> {(type, name): (jtype, value)}."""
    vals = {}
    for line in open(path, encoding='utf-8'):
        p = line.split(None, 3)
        if len(p) == 4:
            vals[(p[1], p[2])] = (p[0], p[3].strip())
    return vals


def library_r(pkg, rtxt, app):
    out = [f'package {pkg};\n\npublic final class R {{\n  private R() {{}}\n']
    by_type = {}
    for (t, n), (jt, _) in read_rtxt(rtxt).items():
        by_type.setdefault(t, []).append((n, jt))
    for t in sorted(by_type):
        out.append(f'  public static final class {t} {{\n')
        for n, jt in sorted(by_type[t]):
            v = app.get((t, n), (jt, '{ }' if jt == 'int[]' else '0'))[1]
            out.append(f'    public static {"final " if jt == "int" else ""}{jt} {n} = {v};\n')
        out.append('  }\n')
    out.append('}\n')
    d = f'{GEN}/{pkg.replace(".", "/")}'
    os.makedirs(d, exist_ok=True)
    open(f'{d}/R.java', 'w').write(''.join(out))


def excluded_classes():
    """Names of the top-level classes declared in the sources that build/excluded-sources.txt leaves out."""
    out = set()
    for line in open(f'{ROOT}/build/excluded-sources.txt'):
        path = f'{ROOT}/{line.strip()}'
        if line.strip() and not line.startswith('#') and os.path.isfile(path):
            text = open(path, encoding='utf-8').read()
            pkg = re.search(r'^package\s+([\w.]+)', text, re.M)
            for m in re.finditer(r'^(?:public |internal |open |abstract |final |data |sealed )*(?:class|object|interface)\s+(\w+)', text, re.M):
                out.add(f'{pkg.group(1)}.{m.group(1)}' if pkg else m.group(1))
    return out


def main(fw_apk):
    aars = unpack_aars()
    fw = framework_names(fw_apk)
    res_dirs, libs = [f'{ROOT}/src/main/res'], []
    for name, d in aars.items():
        if os.path.isdir(f'{d}/res'):
            dst = f'{FIXED}/{name}'
            stamp = f'{dst}.done'
            if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(f'{d}/.unpacked2')):
                shutil.rmtree(dst, ignore_errors=True)
                fix_res(f"{d}/res", dst, fw)
                os.makedirs(dst, exist_ok=True)
                open(stamp, 'w').close()
            res_dirs.append(dst)
        pkg = ET.parse(f'{d}/AndroidManifest.xml').getroot().get('package') if os.path.exists(
            f'{d}/AndroidManifest.xml') else None
        if pkg and os.path.exists(f'{d}/R.txt') and pkg != APP_PACKAGE:
            libs.append((pkg, f'{d}/R.txt'))
    # every @id/x that some resource refers to, declared once so aapt can resolve it
    ids_dir = f'{T}/ids-res/values'
    os.makedirs(ids_dir, exist_ok=True)
    ids = referenced_ids(res_dirs)
    open(f'{ids_dir}/ids.xml', 'w').write('<resources>\n' + ''.join(
        f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')
    aapt(fw_apk, res_dirs + [f'{T}/ids-res'])
    app = read_rtxt(f'{T}/R.txt')
    seen = set()
    for pkg, rtxt in libs:
        if pkg not in seen:
            seen.add(pkg)
            library_r(pkg, rtxt, app)
    bindings.UNAVAILABLE = excluded_classes()
    bindings.generate(f'{ROOT}/src/main/res', GEN, APP_PACKAGE)
    tc = f'{T}/test-classes/com/android/tools'
    os.makedirs(tc, exist_ok=True)
    open(f'{tc}/test_config.properties', 'w').write(
        f'android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n'
        f'android_resource_apk={T}/resources.ap_\n'
        f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    main(sys.argv[1])

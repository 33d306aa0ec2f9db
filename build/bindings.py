#!/usr/bin/env python3
"""Generate Android ViewBinding classes from layout XML, mirroring AGP's view binding.

Every RES_DIR/layout*/*.xml is read; all configuration variants of one layout name give
one class <r_package>.databinding.<Name>Binding under OUT_DIR, with a field per view id
(@Nullable when an id is missing from some variant) and inflate()/bind() factories.

Usage: python3 build/bindings.py RES_DIR OUT_DIR [R_PACKAGE]
"""
import glob
import os
import re
import sys
import xml.etree.ElementTree as ET
from collections import Counter, namedtuple

ANDROID = '{http://schemas.android.com/apk/res/android}'
TOOLS = '{http://schemas.android.com/tools}'
Field = namedtuple('Field', 'name rid kind type root nullable')  # kind: view/include/merge; root: all/some/None
NO_FIELD = {'fragment', 'requestFocus', 'tag', 'merge'}
RESERVED = set('''abstract assert boolean break byte case catch char class const continue default
    do double else enum extends final finally float for goto if implements import instanceof int
    interface long native new package private protected public return short static strictfp super
    switch synchronized this throw throws transient try void volatile while true false null var
    yield record rootView id'''.split())
# Superclasses of common framework views, used to find a common type across layout variants.
PARENTS = dict(p.split(':') for p in '''TextView:View ImageView:View ProgressBar:View ViewGroup:View
    Button:TextView EditText:TextView CheckedTextView:TextView AutoCompleteTextView:EditText
    CompoundButton:Button CheckBox:CompoundButton RadioButton:CompoundButton Switch:CompoundButton
    ToggleButton:CompoundButton ImageButton:ImageView AbsSeekBar:ProgressBar SeekBar:AbsSeekBar
    RatingBar:AbsSeekBar LinearLayout:ViewGroup FrameLayout:ViewGroup RelativeLayout:ViewGroup
    RadioGroup:LinearLayout ScrollView:FrameLayout HorizontalScrollView:FrameLayout'''.split())


def pascal(name):
    return ''.join(p[:1].upper() + p[1:] for p in re.split(r'[_.\-]+', name) if p)


def camel(name):
    s = pascal(name)
    s = s[:1].lower() + s[1:]
    return s + '_' if s in RESERVED else s


def view_class(name):
    name = name.replace('$', '.')
    if '.' in name:
        return name
    if name in ('View', 'ViewStub', 'SurfaceView', 'TextureView', 'ViewGroup'):
        return 'android.view.' + name
    return 'android.webkit.WebView' if name == 'WebView' else 'android.widget.' + name


# Classes that are not compiled (their source is left out of the build): their fields are typed View.
UNAVAILABLE = set()


def tag_type(el):
    override = el.get(TOOLS + 'viewBindingType')
    t = view_class(override or (el.get('class', 'View') if el.tag == 'view' else el.tag))
    return 'android.view.View' if t in UNAVAILABLE else t


def common_type(types):
    def chain(t):
        out = [t]
        while out[-1] != 'android.view.View':
            top = out[-1]
            framework = re.fullmatch(r'android\.(widget|view)\.(\w+)', top)
            out.append(view_class(PARENTS.get(framework.group(2), 'View')) if framework else 'android.view.View')
        return out
    chains = [chain(t) for t in types]
    return next(t for t in chains[0] if all(t in c for c in chains))


def scan(root):
    """{id: (kind, type, is_root)} for one layout variant, in document order."""
    found = {}

    def walk(el, is_root):
        m = re.fullmatch(r'@\+?id/(.+)', el.get(ANDROID + 'id', ''))
        if m and el.tag not in NO_FIELD and m.group(1) not in found:
            if el.tag == 'include':
                found[m.group(1)] = ('include', el.get('layout', '').split('/')[-1], False)
            else:
                found[m.group(1)] = ('view', tag_type(el), is_root)
        if el.tag != 'include':  # ids inside an included layout belong to its own binding
            for child in el:
                walk(child, False)
    walk(root, True)
    return found


def collect_fields(roots, layouts, merges):
    """Merge the ids of all variants of one layout into a list of Fields."""
    per_name = {}
    for variant in map(scan, roots):
        for rid, (kind, typ, is_root) in variant.items():
            if kind == 'include':
                kind, typ = (('merge' if typ in merges else 'include', pascal(typ) + 'Binding')
                             if typ in layouts else ('view', 'android.view.View'))
            entries = per_name.setdefault(camel(rid), [])
            if not entries or entries[0][0] == rid:  # two ids with one camelCase name: keep the first
                entries.append((rid, kind, typ, is_root))
    fields = []
    for name, entries in per_name.items():
        kinds = {(k, t) for _, k, t, _ in entries}
        kind, typ = next(iter(kinds)) if len(kinds) == 1 else (
            ('view', common_type([t for _, t in kinds])) if all(k == 'view' for k, _ in kinds)
            else ('view', 'android.view.View'))
        roots_flags = [r for *_, r in entries]
        root = 'all' if all(roots_flags) else 'some' if any(roots_flags) else None
        fields.append(Field(name, entries[0][0], kind, typ, root, len(entries) < len(roots)))
    return fields


def render(pkg, layout, cls, root_type, is_merge, fields):
    fixed = ['android.view.LayoutInflater', 'android.view.View', 'android.view.ViewGroup',
             'androidx.annotation.NonNull', 'androidx.annotation.Nullable', 'androidx.viewbinding.ViewBinding',
             'androidx.viewbinding.ViewBindings', 'java.lang.NullPointerException', 'java.lang.Override',
             'java.lang.String', pkg + '.R']
    simple = lambda t: t.rsplit('.', 1)[-1]
    extra = ({f.type for f in fields if f.kind == 'view'} | {root_type}) - set(fixed)
    taken = {simple(t) for t in fixed} | {cls} | {f.type for f in fields if f.kind != 'view'}
    counts = Counter(map(simple, extra))
    imports = sorted(fixed + [t for t in extra if counts[simple(t)] == 1 and simple(t) not in taken])
    short = lambda t: simple(t) if t in imports or '.' not in t else t
    cast = lambda t: 'rootView' if t == 'View' else f'({t}) rootView'
    ann = lambda f: '@Nullable' if f.nullable else '@NonNull'
    rt = short(root_type)
    out = [f'// Generated by build/bindings.py from layout {layout}. Do not edit.', f'package {pkg}.databinding;', '']
    out += [f'import {i};' for i in imports]
    out += ['', f'public final class {cls} implements ViewBinding {{', f'  @NonNull\n  private final {rt} rootView;\n']
    out += [f'  {ann(f)}\n  public final {short(f.type)} {f.name};\n' for f in fields]
    params = ''.join(f', {ann(f)} {short(f.type)} {f.name}' for f in fields)
    out += [f'  private {cls}(@NonNull {rt} rootView{params}) {{', '    this.rootView = rootView;']
    out += [f'    this.{f.name} = {f.name};' for f in fields]
    out += ['  }', '', f'  @Override\n  @NonNull\n  public {rt} getRoot() {{\n    return rootView;\n  }}', '']
    if is_merge:
        out += [f'  @NonNull\n  public static {cls} inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {{',
                '    if (parent == null) {\n      throw new NullPointerException("parent");\n    }',
                f'    inflater.inflate(R.layout.{layout}, parent);\n    return bind(parent);\n  }}', '']
    else:
        out += [f'  @NonNull\n  public static {cls} inflate(@NonNull LayoutInflater inflater) {{',
                '    return inflate(inflater, null, false);\n  }', '',
                f'  @NonNull\n  public static {cls} inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,',
                '      boolean attachToParent) {', f'    View root = inflater.inflate(R.layout.{layout}, parent, false);',
                '    if (attachToParent) {\n      parent.addView(root);\n    }\n    return bind(root);\n  }', '']
    block = any(not f.nullable and f.kind != 'merge' and f.root != 'all' for f in fields)  # a required lookup
    ind = ' ' * (6 if block else 4)
    body, args = [], []
    for name, rid, kind, typ, root, nullable in fields:
        t, vt = short(typ), ('View' if kind == 'include' else short(typ))
        find = (lambda i: f'rootView.findViewById({i})') if root == 'some' else (
            lambda i: f'ViewBindings.findChildViewById(rootView, {i})')
        args.append(f'binding_{name}' if kind == 'include' else name)
        if kind == 'merge':
            body.append(f'{t} {name} = {t}.bind(rootView);')
        elif root == 'all':
            body.append(f'{t} {name} = {cast(t)};')
        elif nullable:
            body.append(f'{vt} {name} = {find("R.id." + rid)};')
        else:
            body += [f'id = R.id.{rid};', f'{vt} {name} = {find("id")};',
                     f'if ({name} == null) {{\n{ind}  break missingId;\n{ind}}}']
        if kind == 'include':
            body.append(f'{t} binding_{name} = ' + (f'{name} == null ? null : ' if nullable else '') + f'{t}.bind({name});')
    body.append(f'return new {cls}({cast(rt)}' + ''.join(', ' + a for a in args) + ');')
    out.append(f'  @NonNull\n  public static {cls} bind(@NonNull View rootView) {{')
    if block:
        out += ['    int id;', '    missingId: {']
    out += [ind + line for line in body]
    if block:
        out += ['    }', '    String missingId = rootView.getResources().getResourceName(id);',
                '    throw new NullPointerException("Missing required view with ID: ".concat(missingId));']
    out += ['  }', '}', '']
    return '\n'.join(out)


def generate(res_dir, out_dir, r_package='com.telrenia.android.localnews.kr'):
    layouts = {}  # layout name -> variant roots, the plain layout/ folder first
    paths = glob.glob(os.path.join(res_dir, 'layout*', '*.xml'))
    for path in sorted(paths, key=lambda p: (os.path.basename(os.path.dirname(p)) != 'layout', p)):
        root = ET.parse(path).getroot()
        if root.get(TOOLS + 'viewBindingIgnore') != 'true':
            layouts.setdefault(os.path.basename(path)[:-4], []).append(root)
    merges = {n for n, roots in layouts.items() if all(r.tag == 'merge' for r in roots)}
    out = os.path.join(out_dir, *r_package.split('.'), 'databinding')
    os.makedirs(out, exist_ok=True)
    for stale in glob.glob(os.path.join(out, '*.java')):
        os.remove(stale)
    for name, roots in sorted(layouts.items()):
        cls = pascal(name) + 'Binding'
        root_types = {tag_type(r) for r in roots}
        root_type = root_types.pop() if len(root_types) == 1 and name not in merges else 'android.view.View'
        java = render(r_package, name, cls, root_type, name in merges, collect_fields(roots, layouts, merges))
        with open(os.path.join(out, cls + '.java'), 'w', encoding='utf-8') as fh:
            fh.write(java)
    print(f'bindings.py: generated {len(layouts)} view binding classes in {out}')
    return len(layouts)


if __name__ == '__main__':
    if len(sys.argv) not in (3, 4):
        sys.exit(__doc__)
    generate(*sys.argv[1:])

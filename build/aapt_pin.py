#!/usr/bin/env python3
"""Packs src/main/res and src/main/assets into target/resources.ap_ with aapt, pinning every
resource to the id that the committed R classes give it, and fails when one differs.

Pass 1 packs res as it is to learn what it defines; a generated overlay then holds a public.xml
entry for each defined resource that an R class names, and an <item type="id"> for every R.id
field; pass 2 packs the overlay over res."""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
R_FILES = ['src/main/java/cn/com/rensanex/ssl/R.java', 'src/main/java/com/syveto/R.java',
           'src/main/java/com/alrelia/mapsdk/R.java']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
TARGET = os.path.join(ROOT, 'target')
OVERLAY = os.path.join(TARGET, 'res-overlay')


def read_r():
    ids = {}
    for rel in R_FILES:
        kind = None
        for line in open(os.path.join(ROOT, rel), encoding='utf-8'):
            m = re.search(r'static final class (\w+)', line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
            if m and kind != 'styleable':
                key, value = (kind, m.group(1)), int(m.group(2), 0)
                if ids.setdefault(key, value) != value:
                    sys.exit('R classes disagree on %s/%s' % key)
    return ids


def aapt_package(res_dirs, out):
    cmd = ['aapt', 'package', '-f', '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-I', FRAMEWORK, '-F', out]
    for d in res_dirs:
        cmd += ['-S', d]
    if len(res_dirs) > 1:
        cmd.append('--auto-add-overlay')
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    subprocess.check_call(cmd)


def defined(apk):
    out = subprocess.check_output(['aapt', 'dump', 'resources', apk]).decode('utf-8', 'replace')
    found = {}
    for m in re.finditer(r'spec resource (0x[0-9a-f]+) [^:]+:(\w+)/(\S+?):', out):
        found[(m.group(2), m.group(3).replace('.', '_'))] = (int(m.group(1), 16), m.group(3))
    return found


def main():
    os.makedirs(os.path.join(OVERLAY, 'values'), exist_ok=True)
    for f in os.listdir(os.path.join(OVERLAY, 'values')):
        os.remove(os.path.join(OVERLAY, 'values', f))
    ids = read_r()
    res = os.path.join(ROOT, 'src/main/res')
    pass1 = os.path.join(TARGET, 'pass1.ap_')
    aapt_package([res], pass1)
    first = defined(pass1)
    with open(os.path.join(OVERLAY, 'values', 'ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (kind, name) in sorted(ids):
            if kind == 'id':
                f.write('    <item type="id" name="%s"/>\n' % name)
        f.write('</resources>\n')
    with open(os.path.join(OVERLAY, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (kind, name), value in sorted(ids.items()):
            if kind == 'id' or (kind, name) in first:
                real = first[(kind, name)][1] if (kind, name) in first else name
                f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, real, value))
        f.write('</resources>\n')
    final = os.path.join(TARGET, 'resources.ap_')
    aapt_package([OVERLAY, res], final)
    bad = [(k, hex(ids[k]), hex(v[0])) for k, v in defined(final).items() if k in ids and ids[k] != v[0]]
    if bad:
        sys.exit('resource ids differ from the R classes: %s' % bad[:20])


if __name__ == '__main__':
    main()

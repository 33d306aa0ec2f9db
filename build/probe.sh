#!/bin/bash
# Usage (from the project root): bash build/probe.sh [PREFIX...]
# Compiles ALL Kotlin sources together (exclusion list emptied for this one build, then restored), and prints the
# Kotlin errors of the files whose path (src/main/java/...) starts with one of the PREFIXes: each file's OWN errors,
# with every other source present. Java sources are not checked (javac only runs once Kotlin passes).
set -u
# At most four probes run at once on this machine (one lock slot each); the others wait for a free slot.
got=
while [ -z "$got" ]; do
  for n in 1 2 3 4; do exec 9>/tmp/probe-slot.$n; if flock -n 9; then got=$n; break; fi; done
  [ -n "$got" ] || sleep 5
done
cp build/excluded-sources.txt /tmp/probe-excl.$$ && : > build/excluded-sources.txt
MAVEN_OPTS=-Xmx4g mvn -B -q compile > /tmp/probe-log.$$ 2>&1
cp /tmp/probe-excl.$$ build/excluded-sources.txt
python3 - "$PWD" /tmp/probe-log.$$ "$@" <<'PY'
import re,sys,collections
root,log,pre=sys.argv[1],sys.argv[2],sys.argv[3:]
per=collections.OrderedDict(); cur=None
for l in open(log):
    m=re.match(r'\S*\[ERROR\] file://'+re.escape(root)+r'/target/src-main/(\S+?):(\d+):(\d+) (.*)',l)
    if m:
        cur='src/main/java/'+m.group(1); per.setdefault(cur,[]).append(f"{m.group(2)}:{m.group(3)} {m.group(4).strip()}")
    elif cur and l.strip() and not l.startswith('['): per[cur][-1]+=' | '+l.strip()
sel=[f for f in per if not pre or any(f.startswith(p) for p in pre)]
for f in sel:
    print(f); seen=set()
    for e in per[f]:
        if e not in seen: seen.add(e); print('    '+e)
print(f'# {len(sel)} file(s) with own Kotlin errors under {pre or "all"}; {len(per)} in the whole tree')
PY
rm -f /tmp/probe-excl.$$ /tmp/probe-log.$$

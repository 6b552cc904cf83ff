# Lists the Activity, Service and BroadcastReceiver classes under the source roots (for the manifest).
import os, re, sys
roots = ['src/main/java', 'stubs/src']
ext = {}
pkg_of = {}
for r in roots:
    for d, _, fs in os.walk(r):
        for f in fs:
            if f.endswith('.java') and '$$' not in f:
                s = open(os.path.join(d, f), encoding='utf-8').read()
                m = re.search(r'^package ([\w.]+);', s, re.M)
                c = re.search(r'public\s+(?:abstract\s+)?class\s+' + f[:-5] + r'\b[^{]*?extends\s+([\w.]+)', s)
                abstract = re.search(r'public\s+abstract\s+class\s+' + f[:-5] + r'\b', s)
                if m and c:
                    ext[m.group(1) + '.' + f[:-5]] = (c.group(1).split('.')[-1], bool(abstract))
base = {'Activity': 'a', 'FragmentActivity': 'a', 'AppCompatActivity': 'a', 'Service': 's', 'IntentService': 's', 'BroadcastReceiver': 'r'}
short = {k.split('.')[-1]: k for k in ext}
def kind(c, seen=0):
    if seen > 10: return None
    sup = ext[c][0]
    if sup in base: return base[sup]
    if sup in short: return kind(short[sup], seen + 1)
    return None
for c in sorted(ext):
    k = kind(c)
    if k and not ext[c][1]:
        print(k, c)

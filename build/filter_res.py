"""Rewrites a library's values files into the form Debian's aapt (v1) links: <id> tags become items,
aapt2 macros are put in place, forward @id references in layouts become @+id, attributes of later platforms and repeated attributes of a styleable go."""
import glob, re, sys

LATER = ('android:lStar',)
root = sys.argv[1]
files = glob.glob(root + '/**/*.xml', recursive=True)
macros = {}
for f in files:
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
        macros[name] = value.strip()
for f in files:
    text = open(f, encoding='utf-8').read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
    new = new.replace('"@id/', '"@+id/') if '/layout' in f else new
    new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', new)
    new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
    new = '\n'.join(l for l in new.split('\n') if not any(a in l for a in LATER))

    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    new = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, new, flags=re.S)
    if new != text:
        open(f, 'w', encoding='utf-8').write(new)

#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every shipped resource whose name stands in the committed R table
(org/calranor/freemium/POPClassic/R.java) to that table's id, and declares the pinned view ids.
Run it from the project root after adding or renaming a resource."""
import os, re, glob

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
R = os.path.join(ROOT, "src/main/java/org/calranor/freemium/POPClassic/R.java")
RES = os.path.join(ROOT, "src/main/res")
OUT = os.path.join(RES, "values/public.xml")

table, kind = {}, None
for line in open(R):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.match(r"\s*public static final int (\w+)=(0x[0-9a-f]+);", line)
    if m and kind != "styleable":
        table[(kind, m.group(1))] = m.group(2)

shipped = set()
for path in glob.glob(os.path.join(RES, "*", "*")):
    folder = os.path.basename(os.path.dirname(path)).split("-")[0]
    name = os.path.splitext(os.path.basename(path))[0]
    if name.endswith(".9"):
        name = name[:-2]
    text = open(path, encoding="utf-8", errors="replace").read()
    if folder == "values":
        if path == OUT:
            continue
        for tag, attrs in re.findall(r"<(\w[\w-]*)\s+([^>]*)>", text):
            n = re.search(r'name="([^"]+)"', attrs)
            t = re.search(r'type="([^"]+)"', attrs)
            typ = t.group(1) if tag == "item" and t else {"string-array": "array"}.get(tag, tag)
            if n:
                shipped.add((typ, n.group(1)))
    else:
        shipped.add((folder, name))
    for n in re.findall(r'@\+id/(\w+)', text):
        shipped.add(("id", n))

pins = sorted((k, v) for k, v in table.items() if k in shipped)
with open(OUT, "w") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Made by tools/public_ids.py: ids of the committed R table -->\n<resources>\n')
    for (typ, name), _ in pins:
        if typ == "id":
            out.write('    <item type="id" name="%s"/>\n' % name)
    for (typ, name), value in pins:
        out.write('    <public type="%s" name="%s" id="%s"/>\n' % (typ, name, value))
    out.write("</resources>\n")
print("pinned %d resources" % len(pins))

#!/usr/bin/env python3
"""Temporary (leaves with src/wip): joins the AppUtils fragments in this folder (*.java, each an
import block plus static members) into app/ui2/AppUtils.java (src/main/java if it is there, else src/wip/java)."""
import glob, os
here = os.path.dirname(os.path.abspath(__file__))
root = os.path.normpath(os.path.join(here, "..", "..", ".."))
imports, bodies = [], []
for f in sorted(glob.glob(os.path.join(here, "*.java"))):
    body = []
    for line in open(f, encoding="utf-8").read().splitlines():
        if line.startswith("import "):
            if line not in imports:
                imports.append(line)
        else:
            body.append(line)
    bodies.append("\n".join(body).strip("\n"))
out = ["package app.ui2;", ""] + sorted(imports) + ["",
       "/** The app's shared state, data tables and helpers, reached as statics from every screen. */",
       "public final class AppUtils {", "    private AppUtils() { }", ""]
out.append("\n\n".join(bodies))
out.append("}")
main = os.path.join(root, "src/main/java/app/ui2/AppUtils.java")
dest = main if os.path.exists(main) else os.path.join(root, "src/wip/java/app/ui2/AppUtils.java")
open(dest, "w", encoding="utf-8").write("\n".join(out) + "\n")
print("wrote", os.path.relpath(dest, root))

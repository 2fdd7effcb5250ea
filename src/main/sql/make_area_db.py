#!/usr/bin/env python3
"""Makes src/main/assets/area.db (read by LocationDbBaseHelper) from area.sql beside this file."""
import os, sqlite3
here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, '..', 'assets', 'area.db')
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.executescript(open(os.path.join(here, 'area.sql'), encoding='utf-8').read())
db.commit()
db.execute('VACUUM')
db.close()

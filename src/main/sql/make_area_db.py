#!/usr/bin/env python3
"""Makes src/main/assets/area.db (read by LocationDbBaseHelper) from area.sql beside this file,
and from the same rows src/main/assets/area.txt (read by HospitalListActivity and CitySelectActivity):
the JSON list of CityListEntity, top level (rowid 0) -> provinces -> cities."""
import json, os, sqlite3
here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, '..', 'assets', 'area.db')
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.executescript(open(os.path.join(here, 'area.sql'), encoding='utf-8').read())
db.commit()


def children(parent, level):
    nodes = []
    for rowid, name in db.execute('SELECT row_id, name FROM md_area WHERE parent_id = ? ORDER BY row_id', (parent,)).fetchall():
        node = {'rowid': rowid, 'code': rowid, 'name': name, 'level': str(level), 'parentid': parent}
        if level < 2:
            node['childrens'] = children(rowid, level + 1)
        nodes.append(node)
    return nodes


top = [{'rowid': '0', 'code': '0', 'name': '中国', 'level': '0', 'parentid': '', 'childrens': children('0', 1)}]
with open(os.path.join(here, '..', 'assets', 'area.txt'), 'w', encoding='utf-8') as f:
    json.dump(top, f, ensure_ascii=False, indent=1)
    f.write('\n')
db.execute('VACUUM')
db.close()

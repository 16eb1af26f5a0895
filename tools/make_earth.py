#!/usr/bin/env python3
# Makes the placeholder earth: src/main/assets/earth_l2.dat (72 cells of 30 degrees, each one
# triangle strip with texture pairs) and src/main/assets/l2/<cell>.jpg (1026x1026, one solid
# colour each: sea, land or ice). Needs ImageMagick's convert. Run from anywhere.
import math, os, subprocess

ASSETS = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
# Mostly sea (s), land (l) or ice (i) per tile; rows from north (60..90) to south (-90..-60),
# columns from west (-180..-150) to east (150..180).
MAP = ['sllsisssllls',
       'ssllssllllls',
       'ssssssllssss',
       'sssllslsssls',
       'ssssssssssss',
       'sssssiiiiiii']
COLOURS = {'s': (122, 154, 167), 'l': (106, 142, 74), 'i': (232, 238, 242)}
STEP = 10  # degrees between strip vertices


def num(v):
    s = ('%.5f' % v).rstrip('0').rstrip('.')
    return '0' if s == '-0' else s


def name(lon, lat):
    return 'image_%s%06d%s%06d_2' % ('w' if lon < 0 else 'e', abs(lon) * 3600,
                                     's' if lat < 0 else 'n', abs(lat) * 3600)


def cell(lon0, lat0):
    # One strip of (south, north) pairs going east per band of STEP degrees; this is clockwise
    # on screen seen from outside, as the y-flipping frustum draws it. Bands are joined by two
    # repeated vertices, and the last vertex is repeated so the zeroed vertex EarthGrid appends
    # closes only an empty triangle.
    pts = []
    for b, lat in enumerate(range(lat0, lat0 + 30, STEP)):
        band = [(lon, la) for lon in range(lon0, lon0 + 31, STEP) for la in (lat, lat + STEP)]
        if b:
            pts += [pts[-1], band[0]]
        pts += band
    pts.append(pts[-1])
    xyz, st = [], []
    for lon, lat in pts:
        lo, la = math.radians(lon), math.radians(lat)
        xyz += [math.cos(la) * math.sin(lo), -math.sin(la), math.cos(la) * math.cos(lo)]
        st += [(lon - lon0) / 30.0, (lat0 + 30 - lat) / 30.0]  # t = 0 is the image's top: north
    return ' '.join(map(num, xyz)), ' '.join(map(num, st))


os.makedirs(os.path.join(ASSETS, 'l2'), exist_ok=True)
lines = ['72']
for row, lat0 in enumerate(range(-90, 90, 30)):
    for col, lon0 in enumerate(range(-180, 180, 30)):
        n = name(lon0, lat0)
        lines += [n, *cell(lon0, lat0)]
        subprocess.run(['convert', '-size', '1026x1026', 'xc:rgb(%d,%d,%d)' % COLOURS[MAP[5 - row][col]],
                        '-strip', '-quality', '90', '-sampling-factor', '2x2',
                        '-define', 'jpeg:optimize-coding=true',
                        os.path.join(ASSETS, 'l2', n + '.jpg')], check=True)
with open(os.path.join(ASSETS, 'earth_l2.dat'), 'w') as f:
    f.write('\n'.join(lines) + '\n')

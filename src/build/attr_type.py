#!/usr/bin/env python3
"""Gives attributes the type id the code pins (0x7fTT....).

nl.talririx.AttrIdTable holds attribute ids of type 0x04 (0x7f04....), but Debian's aapt 1 always
gives attributes type 0x01 ("First type is not attr!"). res/values/public.xml pins each attribute
to its entry number under type 0x01; this script then swaps type ids 0x01 and TT in aapt's output:
the R.java files, resources.arsc (type chunks, type names, references, bag keys) and every compiled
XML file (resource maps and attribute values) of the resource apk.

usage: attr_type.py TT RESOURCE_APK R_JAVA_DIR
"""
import os
import re
import struct
import sys
import zipfile

TYPE = int(sys.argv[1], 16)
APK, RDIR = sys.argv[2], sys.argv[3]
A, B = 0x7f010000, 0x7f000000 | TYPE << 16


def swap_id(v):
    if v & 0xffff0000 == A:
        return B | v & 0xffff
    if v & 0xffff0000 == B:
        return A | v & 0xffff
    return v


def swap_at(buf, pos):
    struct.pack_into('<I', buf, pos, swap_id(struct.unpack_from('<I', buf, pos)[0]))


def swap_value(buf, pos):
    # Res_value: size, res0, dataType, data; references and attribute references carry ids
    if buf[pos + 3] in (0x01, 0x02, 0x07, 0x08):
        swap_at(buf, pos + 4)


def chunks(buf, start, end):
    while start < end:
        ctype, header, size = struct.unpack_from('<HHI', buf, start)
        yield start, ctype, header, size
        start += size


def fix_type(buf, pos, header):
    count, entries = struct.unpack_from('<II', buf, pos + 12)
    for i in range(count):
        off = struct.unpack_from('<I', buf, pos + header + 4 * i)[0]
        if off == 0xffffffff:
            continue
        entry = pos + entries + off
        size, flags = struct.unpack_from('<HH', buf, entry)
        if flags & 0x0001:  # bag: parent, count, then (name, value) pairs
            swap_at(buf, entry + 8)
            n = struct.unpack_from('<I', buf, entry + 12)[0]
            item = entry + size
            for _ in range(n):
                swap_at(buf, item)
                swap_value(buf, item + 4)
                item += 12
        else:
            swap_value(buf, entry + size)


def fix_arsc(buf):
    for pos, ctype, header, size in chunks(buf, 12, len(buf)):
        if ctype != 0x0200:
            continue
        type_strings = pos + struct.unpack_from('<I', buf, pos + 268)[0]
        index = type_strings + struct.unpack_from('<H', buf, type_strings + 2)[0]
        a, b = struct.unpack_from('<I', buf, index)[0], struct.unpack_from('<I', buf, index + 4 * (TYPE - 1))[0]
        struct.pack_into('<I', buf, index, b)
        struct.pack_into('<I', buf, index + 4 * (TYPE - 1), a)
        for cpos, ctype2, cheader, _ in chunks(buf, pos + header, pos + size):
            if ctype2 in (0x0201, 0x0202):
                if buf[cpos + 8] in (1, TYPE):
                    buf[cpos + 8] = TYPE if buf[cpos + 8] == 1 else 1
                if ctype2 == 0x0201:
                    fix_type(buf, cpos, cheader)


def fix_xml(buf):
    for pos, ctype, header, size in chunks(buf, 8, len(buf)):
        if ctype == 0x0180:
            for p in range(pos + header, pos + size, 4):
                swap_at(buf, p)
        elif ctype == 0x0102:
            ext = pos + header
            start, attr_size, count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(count):
                swap_value(buf, ext + start + i * attr_size + 12)
        elif ctype == 0x0104:
            swap_value(buf, pos + header + 4)


with zipfile.ZipFile(APK) as zin:
    items = [(info, bytearray(zin.read(info))) for info in zin.infolist()]
for info, data in items:
    if info.filename == 'resources.arsc':
        fix_arsc(data)
    elif data[:4] == b'\x03\x00\x08\x00':
        fix_xml(data)
with zipfile.ZipFile(APK, 'w') as zout:
    for info, data in items:
        zout.writestr(info, bytes(data))

hexid = re.compile(r'0x7f(01|%02x)([0-9a-f]{4})' % TYPE)
for root, _, files in os.walk(RDIR):
    for name in files:
        if name == 'R.java':
            path = os.path.join(root, name)
            with open(path) as f:
                text = f.read()
            text = hexid.sub(lambda m: '0x%08x' % swap_id(int(m.group(0), 16)), text)
            with open(path, 'w') as f:
                f.write(text)

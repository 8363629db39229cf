#!/usr/bin/env python3
"""Placeholder art: one small solid PNG (one filled shape) for every R.mipmap.X / R.drawable.X that
src/main/java names (and @mipmap/X, @drawable/X in src/main/res), written to
src/main/res/{mipmap,drawable}-xhdpi/X.png. The colour comes from the name: a hue from a hash of it, a fixed
colour where the name says one (red, blue, sunny ...); of a state pair the on/selected/checked state is
saturated and the off/normal/unselected state grey. Rerunnable, same output. A file this script did not
write (no "placeholder-art.py" text chunk) is left alone, and so is a name that has other art already.
It also writes the assets that the round dial designer opens (src/main/assets): weather and battery
icons, and the watch hands at each dial size (a bar from the centre up on a clear dial-size canvas; the
centre a disc), plus the placeholder font file (see font()).
Usage: python3 scripts/placeholder-art.py"""
import colorsys
import hashlib
import os
import re
import struct
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, "src", "main", "res")
JAVA = os.path.join(ROOT, "src", "main", "java")
SIZE = 48
MARK = b"placeholder-art.py"
GREY = (158, 158, 158)

ON = {"select", "selected", "on", "checked", "pressed"}
OFF = {"unselect", "unselected", "off", "normal", "default", "unchecked", "gray", "grey",
       "disconnect", "cannot", "no"}
NAMED = {"black": (0, 0, 0), "white": (255, 255, 255), "red": (244, 67, 54), "blue": (33, 150, 243),
         "gree": (76, 175, 80), "green": (76, 175, 80), "yellow": (255, 235, 59), "magenta": (255, 0, 255),
         "navyblue": (0, 0, 128), "success": (76, 175, 80), "fail": (244, 67, 54), "failed": (244, 67, 54),
         "sunny": (255, 179, 0), "cloudy": (144, 164, 174), "rain": (30, 136, 229), "snow": (79, 195, 247)}
SQUARE = {"bg", "bt", "btn", "wallpaper", "device", "watch", "switch"}


def referenced():
    """{type: set of names} that the code and the res files name."""
    found = {"mipmap": set(), "drawable": set()}
    code = re.compile(r"([\w.]*)R\.(mipmap|drawable)\.(\w+)")
    xml = re.compile(r"@(mipmap|drawable)/(\w+)")
    for top, pattern, exts in ((JAVA, code, (".java", ".kt")), (RES, xml, (".xml",))):
        for d, _, files in os.walk(top):
            for f in files:
                if not f.endswith(exts):
                    continue
                with open(os.path.join(d, f), encoding="utf-8", errors="replace") as fh:
                    text = fh.read()
                for m in pattern.finditer(text):
                    if pattern is xml:
                        found[m.group(1)].add(m.group(2))
                    elif not m.group(1).endswith("android."):  # not the framework's own art
                        found[m.group(2)].add(m.group(3))
    return found


def hue_colour(key, sat, val):
    h = int(hashlib.md5(key.encode()).hexdigest()[:4], 16) / 0x10000
    return tuple(round(c * 255) for c in colorsys.hsv_to_rgb(h, sat, val))


def colour(name, all_names):
    words = name.split("_")
    if words[0] in ("device", "watch"):  # product pictures: "select" there names a product line
        return hue_colour(name, 0.60, 0.78)
    for w in words:
        if w in NAMED:
            return NAMED[w]
    if any(w in OFF for w in words):
        return GREY
    base = "_".join(w for w in words if w not in ON)
    if len(base) < len(name):
        return hue_colour(base, 0.85, 0.90)  # the on/selected state of a pair
    if any(name + "_" + w in all_names for w in ON):
        return GREY  # the plain name of an X / X_select pair is the normal state
    return hue_colour(name, 0.60, 0.78)


def png(rgb, square):
    """SIZE x SIZE RGBA: a filled circle or rounded square, edges from 4x4 samples."""
    n, r = SIZE, SIZE / 2
    rows = []
    for y in range(n):
        row = bytearray(b"\0")
        for x in range(n):
            hits = 0
            for sy in range(4):
                for sx in range(4):
                    px, py = x + (sx + 0.5) / 4 - r, y + (sy + 0.5) / 4 - r
                    if square:  # corner radius n/5
                        cx, cy = max(abs(px) - (r - n / 5), 0), max(abs(py) - (r - n / 5), 0)
                        hits += cx * cx + cy * cy <= (n / 5) ** 2
                    else:
                        hits += px * px + py * py <= r * r
            row += bytes(rgb) + bytes([round(hits * 255 / 16)])
        rows.append(bytes(row))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", n, n, 8, 6, 0, 0, 0))
            + chunk(b"tEXt", b"Software\0" + MARK)
            + chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b""))


def canvas(w, h, rgb, inside):
    """w x h RGBA PNG: rgb where inside(x, y) holds, clear elsewhere (no edge smoothing)."""
    rows = [b"\0" + b"".join(bytes(rgb) + (b"\xff" if inside(x, y) else b"\0") for x in range(w)) for y in range(h)]
    return (b"\x89PNG\r\n\x1a\n" + png_chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + png_chunk(b"tEXt", b"Software\0" + MARK)
            + png_chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + png_chunk(b"IEND", b""))


def png_chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))


# Hands: (half width, length) as parts of the dial's radius.
HANDS = {"hour_hand": (0.05, 0.5), "minute_hand": (0.035, 0.75), "second_hand": (0.015, 0.9)}


def font():
    """The designer's font file: FONT_HEIGHT-pixel glyphs of 4 bits a pixel for the printable ASCII
    characters, each a plain filled box (space empty). Layout, little-endian: glyph count (2 bytes),
    height (1), bits per pixel (1); then per glyph its character code (2), width (1) and its pixels,
    row by row, two to a byte (high nibble first)."""
    out = bytearray(struct.pack("<HBB", 95, FONT_HEIGHT, 4))
    for code in range(32, 127):
        w = FONT_HEIGHT // 2
        out += struct.pack("<HB", code, w)
        ink = 0 if code == 32 else 0xF
        for y in range(FONT_HEIGHT):
            for x in range(0, w, 2):
                on = [ink if 2 <= y < FONT_HEIGHT - 2 and 1 <= px < w - 1 else 0 for px in (x, x + 1)]
                out.append(on[0] << 4 | on[1])
    return bytes(out)


FONT_HEIGHT = 18


def assets():
    """{path under src/main/assets: bytes} of the round dial designer's art and font."""
    files = {"dialItem/font_pithy_merge_4bit_18pt.bin": font()}
    for name in ("sunny", "cloudy", "rain", "snow"):
        files["RoundDialItem/weather_%s.png" % name] = png(NAMED[name], False)
    for level in range(7):  # battery 0..6: the filled share grows
        fill = lambda x, y, level=level: y >= SIZE - SIZE * level // 6 or x in (0, SIZE - 1) or y in (0, SIZE - 1)
        files["RoundDialItem/pointer_battery_%d.png" % level] = canvas(SIZE, SIZE, NAMED["green"], fill)
    for folder, size, suffix in (("RoundDialItem", 360, ""), ("dialItem", 240, ""), ("RoundDialItem", 228, "_228")):
        c = size / 2
        for n in range(1, 7):
            rgb = hue_colour("pointer_%d" % n, 0.60, 0.78)
            for hand, (half, length) in HANDS.items():
                bar = lambda x, y, half=half, length=length: abs(x + 0.5 - c) <= max(1, half * c) and c - length * c <= y + 0.5 <= c
                files["%s/pointer_%s%s_%d.png" % (folder, hand, suffix, n)] = canvas(size, size, rgb, bar)
            disc = lambda x, y: (x + 0.5 - c) ** 2 + (y + 0.5 - c) ** 2 <= (0.06 * c) ** 2
            files["%s/pointer_center%s_%d.png" % (folder, suffix, n)] = canvas(size, size, rgb, disc)
    return files


def ours(path):
    with open(path, "rb") as fh:
        return MARK in fh.read()


def main():
    found = referenced()
    written = kept = 0
    for kind, names in sorted(found.items()):
        out_dir = os.path.join(RES, kind + "-xhdpi")
        for name in sorted(names):
            out = os.path.join(out_dir, name + ".png")
            others = [os.path.join(RES, d, f) for d in os.listdir(RES) if d == kind or d.startswith(kind + "-")
                      for f in os.listdir(os.path.join(RES, d)) if f.split(".")[0] == name]
            if any(not (f.endswith(".png") and ours(f)) for f in others):
                print("kept (not ours):", ", ".join(os.path.relpath(f, ROOT) for f in others))
                kept += 1
                continue
            words = set(name.split("_"))
            data = png(colour(name, names), bool(words & SQUARE))
            os.makedirs(out_dir, exist_ok=True)
            with open(out, "wb") as fh:
                fh.write(data)
            written += 1
    for name, data in sorted(assets().items()):
        out = os.path.join(ROOT, "src", "main", "assets", name)
        if os.path.exists(out) and name.endswith(".png") and not ours(out):
            kept += 1
            continue
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "wb") as fh:
            fh.write(data)
        written += 1
    print("written %d, kept %d (mipmap %d, drawable %d names)"
          % (written, kept, len(found["mipmap"]), len(found["drawable"])))


if __name__ == "__main__":
    main()

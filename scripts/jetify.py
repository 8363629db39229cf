#!/usr/bin/env python3
"""Minimal Jetifier for a plain-Maven build: rewrites android.support class names to their AndroidX
names inside .class files. Some AARs (SmartRefreshLayout 2.0.x) are still compiled against the
support library and rely on Gradle's Jetifier, which this build does not have.
Only constant-pool UTF8 entries are rewritten (class names, descriptors, signatures); every other
byte of the class file is kept, since nothing else refers to the pool by byte offset.
Usage: jetify.py DIR   (rewrites, in place, each .class file under DIR that names android/support/)"""
import os, re, struct, sys

PREFIXES = [  # (support prefix, androidx prefix), the longest first
    ("android/support/annotation/", "androidx/annotation/"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    ("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
    ("android/support/v4/app/", "androidx/fragment/app/"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
]
NAME = re.compile(rb"android/support/[A-Za-z0-9_/$]+")


def map_name(m):
    s = m.group(0).decode()
    for old, new in PREFIXES:
        if s.startswith(old):
            return (new + s[len(old):]).encode()
    raise SystemExit("jetify: no AndroidX name for " + s)


def rewrite(data):
    out = bytearray(data[:10])
    count = struct.unpack(">H", data[8:10])[0]
    i, k = 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:  # Utf8
            n = struct.unpack(">H", data[i + 1:i + 3])[0]
            s = NAME.sub(map_name, data[i + 3:i + 3 + n])
            out += bytes([1]) + struct.pack(">H", len(s)) + s
            i += 3 + n
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3,
                    17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
            if tag in (5, 6):  # long and double take two pool slots
                k += 1
        k += 1
    out += data[i:]
    return bytes(out)


def main(root):
    for dirpath, _, files in os.walk(root):
        for f in files:
            if f.endswith(".class"):
                p = os.path.join(dirpath, f)
                with open(p, "rb") as fh:
                    data = fh.read()
                if b"android/support/" in data:
                    with open(p, "wb") as fh:
                        fh.write(rewrite(data))


if __name__ == "__main__":
    main(sys.argv[1])

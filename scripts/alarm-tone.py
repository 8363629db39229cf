#!/usr/bin/env python3
"""The find-phone alarm, src/main/assets/music/Alarm_Beep_03.ogg: three short 880 Hz beeps (a generated
sine wave, 0.15 s on, 0.1 s off, 8 kHz mono), encoded with oggenc (Debian's vorbis-tools).
Usage: python3 scripts/alarm-tone.py"""
import math
import os
import struct
import subprocess
import tempfile
import wave

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, "src", "main", "assets", "music", "Alarm_Beep_03.ogg")
RATE = 8000

samples = []
for beep in range(3):
    samples += [int(12000 * math.sin(2 * math.pi * 880 * i / RATE)) for i in range(int(0.15 * RATE))]
    samples += [0] * int(0.1 * RATE)

os.makedirs(os.path.dirname(OUT), exist_ok=True)
with tempfile.NamedTemporaryFile(suffix=".wav") as wav_file:
    with wave.open(wav_file.name, "wb") as wav:
        wav.setnchannels(1)
        wav.setsampwidth(2)
        wav.setframerate(RATE)
        wav.writeframes(struct.pack("<%dh" % len(samples), *samples))
    subprocess.run(["oggenc", "-Q", "-q", "2", "-o", OUT, wav_file.name], check=True)

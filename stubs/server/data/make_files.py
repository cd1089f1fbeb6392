#!/usr/bin/env python3
"""Writes the small files the media-server stand-in serves (stubs/server/data/files/): PNG
previews and backgrounds, 0.25 s WAV songs, frame and sticker zips, and effect "videos" (an MP4
file-type box only: the engine stand-in renders nothing). Run: python3 make_files.py"""
import io
import math
import os
import struct
import wave
import zipfile
import zlib

HERE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "files")


def png(w, h, rgb):
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def wav(freq, seconds=0.25, rate=8000):
    out = io.BytesIO()
    with wave.open(out, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(rate)
        n = int(rate * seconds)
        w.writeframes(b"".join(struct.pack("<h", int(8000 * (i / n) * math.sin(2 * math.pi * freq * i / rate))) for i in range(n)))
    return out.getvalue()


def zip_of(files):
    out = io.BytesIO()
    with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as z:
        for name, data in files.items():
            z.writestr(zipfile.ZipInfo(name, (2020, 1, 1, 0, 0, 0)), data)
    return out.getvalue()


MP4 = struct.pack(">I4s4sI4s4s", 24, b"ftyp", b"isom", 512, b"isom", b"mp41")

FILES = {
    "music/morning_walk.wav": wav(440),
    "music/city_lights.wav": wav(523),
    "music/slow_waves.wav": wav(330),
    "effect/imgs/s1.png": png(8, 8, (255, 200, 0)),
    "effect/imgs/s2.png": png(8, 8, (0, 200, 255)),
    "effect/imgs/s3.png": png(8, 8, (200, 0, 255)),
    "effect/videos/s1.mp4": MP4,
    "effect/videos/s2.mp4": MP4,
    "effect/videos/s3.mp4": MP4,
    "bg/online_bg1.png": png(16, 16, (30, 60, 120)),
    "bg/online_bg2.png": png(16, 16, (120, 30, 60)),
    "bg/online_bg3.png": png(16, 16, (60, 120, 30)),
    "framer/preview/frame1.png": png(8, 8, (250, 250, 250)),
    "framer/preview/frame2.png": png(8, 8, (20, 20, 20)),
    "framer/frame1.zip": zip_of({"frame1_0.png": png(16, 16, (250, 250, 250))}),
    "framer/frame2.zip": zip_of({"frame2_0.png": png(16, 16, (20, 20, 20))}),
    "stickers/hearts.zip": zip_of({"1.png": png(8, 8, (255, 0, 0)), "2.png": png(8, 8, (255, 80, 80))}),
    "stickers/stars.zip": zip_of({"1.png": png(8, 8, (255, 255, 0)), "2.png": png(8, 8, (255, 200, 0))}),
    "cross/collage.png": png(8, 8, (0, 150, 136)),
    "cross/music.png": png(8, 8, (63, 81, 181)),
    "cross/editor.png": png(8, 8, (244, 67, 54)),
}

if __name__ == "__main__":
    for name, data in FILES.items():
        path = os.path.join(HERE, name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(data)

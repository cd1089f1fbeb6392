#!/usr/bin/env python3
"""Writes the tiny animated GIFs the Giphy stand-in searches (stubs/giphy/*.gif): 16x16, two
frames, four colours. Run from anywhere: python3 make_gifs.py"""
import os
import struct

W = H = 16


def lzw(pixels, min_size=2):
    # Literal codes only, with a clear code before every two, so the code width stays 3 bits.
    clear, eoi, width = 1 << min_size, (1 << min_size) + 1, min_size + 1
    codes = []
    for i, p in enumerate(pixels):
        if i % 2 == 0:
            codes.append(clear)
        codes.append(p)
    codes.append(eoi)
    out, acc, n = bytearray(), 0, 0
    for c in codes:
        acc |= c << n
        n += width
        while n >= 8:
            out.append(acc & 0xFF)
            acc >>= 8
            n -= 8
    if n:
        out.append(acc & 0xFF)
    data = bytearray([min_size])
    for i in range(0, len(out), 255):
        chunk = out[i:i + 255]
        data += bytes([len(chunk)]) + chunk
    return bytes(data + b"\x00")


def gif(palette, frames):
    head = b"GIF89a" + struct.pack("<HHBBB", W, H, 0xF1, 0, 0) + bytes(sum(palette, ()))
    loop = b"\x21\xFF\x0BNETSCAPE2.0\x03\x01\x00\x00\x00"
    body = b""
    for pixels in frames:
        body += b"\x21\xF9\x04\x00" + struct.pack("<H", 30) + b"\x00\x00"
        body += b"\x2C" + struct.pack("<HHHHB", 0, 0, W, H, 0) + lzw(pixels)
    return head + loop + body + b"\x3B"


def square(x0, y0, size, colour):
    return [colour if x0 <= x < x0 + size and y0 <= y < y0 + size else 0 for y in range(H) for x in range(W)]


def stripes(offset):
    return [1 + (x + offset) // 4 % 3 for y in range(H) for x in range(W)]


GIFS = {
    "cat_smile": ([(255, 255, 255), (240, 160, 40), (0, 0, 0), (255, 0, 0)], [square(2, 2, 8, 1), square(6, 6, 8, 1)]),
    "dog_wave": ([(255, 255, 255), (120, 80, 40), (0, 0, 0), (0, 0, 255)], [square(4, 4, 8, 1), square(4, 4, 8, 3)]),
    "happy_birthday": ([(255, 255, 255), (255, 0, 128), (255, 220, 0), (0, 180, 0)], [stripes(0), stripes(4)]),
}

if __name__ == "__main__":
    here = os.path.dirname(os.path.abspath(__file__))
    for name, (palette, frames) in GIFS.items():
        with open(os.path.join(here, name + ".gif"), "wb") as f:
            f.write(gif(palette, frames))

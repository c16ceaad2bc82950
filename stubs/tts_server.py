#!/usr/bin/env python3
"""Stand-in for an OpenAI-compatible speech server (the app's "OpenAI-compatible" TTS provider).

POST <base>/audio/speech with {"input", "voice", "speed", ...} returns a 16-bit mono WAV computed
from the request: one tone burst per word, as long as the word (80 ms a letter, divided by the
speed), a short pause between words, and a pitch set by the voice. GET <base>/audio/voices lists the
voices it can make. Listens on 127.0.0.1 only.

    python3 stubs/tts_server.py [port] [--key KEY]    (port 8880 by default)

With --key, requests must carry "Authorization: Bearer KEY".
"""
import io
import json
import math
import struct
import sys
import wave
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

RATE = 22050
# The voices this stand-in can make: name -> base pitch in Hz.
VOICES = {"alloy": 220.0, "echo": 150.0, "fable": 260.0, "onyx": 110.0, "nova": 300.0, "shimmer": 340.0}
KEY = None


def synthesize(text, voice, speed):
    """A tone burst per word; its length follows the word and the speed, its pitch the voice."""
    pitch = VOICES.get(voice, 200.0 + sum(map(ord, voice)) % 200)
    speed = min(max(float(speed or 1.0), 0.25), 4.0)
    frames = bytearray()
    for word in text.split():
        n = int(RATE * 0.08 * len(word) / speed)
        for i in range(n):
            envelope = math.sin(math.pi * i / n)  # rises and falls within the word
            sample = 0.6 * envelope * math.sin(2 * math.pi * pitch * i / RATE)
            frames += struct.pack("<h", int(sample * 32767))
        frames += b"\0\0" * int(RATE * 0.06 / speed)
    out = io.BytesIO()
    with wave.open(out, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(RATE)
        w.writeframes(bytes(frames))
    return out.getvalue()


class Handler(BaseHTTPRequestHandler):
    def authorized(self):
        if KEY and self.headers.get("Authorization") != "Bearer " + KEY:
            self.reply(401, "application/json", json.dumps({"error": "invalid API key"}).encode())
            return False
        return True

    def reply(self, code, ctype, body):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        if not self.authorized():
            return
        if self.path.rstrip("/").endswith("/audio/voices"):
            voices = [{"id": v, "name": v.capitalize(), "language": "en"} for v in VOICES]
            self.reply(200, "application/json", json.dumps({"voices": voices}).encode())
        else:
            self.reply(404, "application/json", b'{"error": "not found"}')

    def do_POST(self):
        if not self.authorized():
            return
        if not self.path.rstrip("/").endswith("/audio/speech"):
            return self.reply(404, "application/json", b'{"error": "not found"}')
        try:
            req = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
            text = str(req["input"])
        except (ValueError, KeyError):
            return self.reply(400, "application/json", b'{"error": "input is required"}')
        if not text.strip():
            return self.reply(400, "application/json", b'{"error": "input is empty"}')
        audio = synthesize(text, str(req.get("voice") or "alloy"), req.get("speed", 1.0))
        self.reply(200, "audio/wav", audio)


if __name__ == "__main__":
    args = sys.argv[1:]
    if "--key" in args:
        i = args.index("--key")
        KEY = args[i + 1]
        del args[i:i + 2]
    port = int(args[0]) if args else 8880
    print(f"TTS stand-in on http://127.0.0.1:{port}/v1", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()

"""Helpers of charavault_server.py and sillytavern_server.py (not a server): character cards read
from a PNG ("chara" tEXt chunk, base64 JSON) or JSON and written as a one-pixel PNG; HTTP replies."""
import base64
import json
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PNG = b"\x89PNG\r\n\x1a\n"


def read_card(data):
    if data[:8] != PNG:
        return json.loads(data)
    pos = 8
    while pos < len(data):
        size, kind = struct.unpack(">I4s", data[pos:pos + 8])
        key, _, text = data[pos + 8:pos + 8 + size].partition(b"\0")
        if kind == b"tEXt" and key == b"chara":
            return json.loads(base64.b64decode(text))
        pos += 12 + size
    raise ValueError("no character card in the PNG")


def fields(card):
    """The card's fields: V2 cards keep them under "data"."""
    return card.get("data", card)


def _chunk(kind, body):
    return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))


def card_png(card):
    text = base64.b64encode(json.dumps(card).encode())
    return (PNG + _chunk(b"IHDR", struct.pack(">IIBBBBB", 1, 1, 8, 2, 0, 0, 0)) + _chunk(b"tEXt", b"chara\0" + text)
            + _chunk(b"IDAT", zlib.compress(b"\0\x80\x80\x80")) + _chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def body(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def json_body(self):
        return json.loads(self.body() or b"{}")

    def reply(self, code, payload, ctype="application/json", headers=()):
        data = payload if isinstance(payload, bytes) else json.dumps(payload, ensure_ascii=False).encode()
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        for name, value in headers:
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(data)


def serve(handler, port, name):
    port = int(sys.argv[1]) if len(sys.argv) > 1 else port
    print(f"{name} stand-in on http://127.0.0.1:{port}", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), handler).serve_forever()

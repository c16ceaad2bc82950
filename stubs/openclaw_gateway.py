#!/usr/bin/env python3
"""Stand-in for an OpenClaw gateway (the app's OpenClaw settings and the chat's tool requests).

A WebSocket server of JSON text frames. On connecting it sends the event `connect.challenge`
{nonce, ts}; the client's `connect` request (params.auth.token) is answered with `hello-ok` and its
policy {tickIntervalMs, maxPayload}, or an error when --token is set and the token differs. Then
`agent` requests {message} are run: a message asking for the time (时间/time) gets the local time,
any other is echoed back; each result is the response's payload {text}, after an `agent` event.
Listens on 127.0.0.1 only.

    python3 stubs/openclaw_gateway.py [port] [--token TOKEN]    (port 18789 by default)
"""
import base64
import hashlib
import json
import socketserver
import struct
import sys
import time
import uuid

TOKEN = None
WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"


def run_agent(message):
    """The text an agent request computes from its message."""
    if "时间" in message or "time" in message.lower():
        return "现在是 " + time.strftime("%Y-%m-%d %H:%M:%S")
    return "收到：" + message


class Handler(socketserver.StreamRequestHandler):
    def handle(self):
        if not self.upgrade():
            return
        self.connected = False
        self.send({"type": "event", "event": "connect.challenge",
                   "payload": {"nonce": uuid.uuid4().hex, "ts": int(time.time() * 1000)}})
        while True:
            text = self.receive()
            if text is None:
                return
            try:
                frame = json.loads(text)
            except ValueError:
                continue
            if frame.get("type") == "req":
                self.answer(frame.get("id"), frame.get("method"), frame.get("params") or {})

    def answer(self, rid, method, params):
        def error(message):
            self.send({"type": "res", "id": rid, "ok": False, "error": {"code": "INVALID_REQUEST", "message": message}})
        if method == "connect":
            token = (params.get("auth") or {}).get("token") or ""
            if TOKEN is not None and token != TOKEN:
                return error("unauthorized: gateway token mismatch")
            self.connected = True
            self.send({"type": "res", "id": rid, "ok": True, "payload": {
                "type": "hello-ok", "protocol": params.get("maxProtocol", 3),
                "policy": {"tickIntervalMs": 15000, "maxPayload": 1 << 20}}})
        elif not self.connected:
            error("connect first")
        elif method == "agent":
            message = str(params.get("message", ""))
            self.send({"type": "event", "event": "agent", "payload": {"status": "running"}})
            self.send({"type": "res", "id": rid, "ok": True, "payload": {"status": "ok", "text": run_agent(message)}})
        else:
            error(f"unknown method: {method}")

    def upgrade(self):
        """Answers the HTTP upgrade request; False when it is not a WebSocket one."""
        headers = {}
        self.rfile.readline()
        while (line := self.rfile.readline().decode("latin-1").strip()):
            name, _, value = line.partition(":")
            headers[name.strip().lower()] = value.strip()
        key = headers.get("sec-websocket-key")
        if not key:
            self.wfile.write(b"HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n")
            return False
        accept = base64.b64encode(hashlib.sha1((key + WS_GUID).encode()).digest()).decode()
        self.wfile.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                          f"Sec-WebSocket-Accept: {accept}\r\n\r\n").encode())
        return True

    def receive(self):
        """The next text message; pings are answered; None once the client closes."""
        while True:
            head = self.rfile.read(2)
            if len(head) < 2:
                return None
            opcode, length = head[0] & 0x0F, head[1] & 0x7F
            if length == 126:
                length = struct.unpack(">H", self.rfile.read(2))[0]
            elif length == 127:
                length = struct.unpack(">Q", self.rfile.read(8))[0]
            mask = self.rfile.read(4) if head[1] & 0x80 else b"\0\0\0\0"
            data = bytes(b ^ mask[i % 4] for i, b in enumerate(self.rfile.read(length)))
            if opcode == 0x8:
                self.frame(0x8, data[:2])
                return None
            if opcode == 0x9:
                self.frame(0xA, data)
            elif opcode == 0x1:
                return data.decode("utf-8")

    def send(self, obj):
        self.frame(0x1, json.dumps(obj, ensure_ascii=False).encode("utf-8"))

    def frame(self, opcode, data):
        n = len(data)
        head = bytes([0x80 | opcode]) + (bytes([n]) if n < 126 else
                                          bytes([126]) + struct.pack(">H", n) if n < 65536 else
                                          bytes([127]) + struct.pack(">Q", n))
        self.wfile.write(head + data)
        self.wfile.flush()


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


if __name__ == "__main__":
    args = sys.argv[1:]
    if "--token" in args:
        i = args.index("--token")
        TOKEN = args[i + 1]
        del args[i:i + 2]
    port = int(args[0]) if args else 18789
    print(f"OpenClaw gateway stand-in on ws://127.0.0.1:{port}", flush=True)
    Server(("127.0.0.1", port), Handler).serve_forever()

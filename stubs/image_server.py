#!/usr/bin/env python3
"""Stand-in image server for the app's image generation (not a real model).

Speaks the wire forms the app's image backends use, on 127.0.0.1:
  SD WebUI Forge   POST /sdapi/v1/txt2img, POST /sdapi/v1/options, GET /sdapi/v1/samplers, GET /sdapi/v1/sd-models
  OpenAI images    POST /v1/images/generations   (DALL-E, Pollinations and NanoGPT backends)
  Stability v1     POST /v1/generation/<engine>/text-to-image
  HF inference     POST /models/<model id>       (answers with the PNG bytes)
Each image is a PNG of the requested size, filled with one colour computed from the prompt and the
model (checkpoint, engine or model id), so the same request gives the same picture.

    python3 stubs/image_server.py [--port 7860] [--models a.safetensors,b.safetensors]
"""
import argparse
import base64
import hashlib
import json
import re
import struct
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

SAMPLERS = ["Euler", "Euler a", "DPM++ 2M Karras", "DDIM"]
state = {"models": [], "checkpoint": ""}


def png(width, height, prompt, model):
    """A solid-colour PNG; the colour is the first three bytes of sha256(model + prompt)."""
    width, height = max(1, min(int(width), 2048)), max(1, min(int(height), 2048))
    rgb = hashlib.sha256((model + "\n" + prompt).encode()).digest()[:3]
    raw = (b"\x00" + rgb * width) * height

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    header = struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")


def b64(data):
    return base64.b64encode(data).decode()


class Handler(BaseHTTPRequestHandler):
    def send(self, body, status=200, kind="application/json"):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.path == "/sdapi/v1/samplers":
            self.send([{"name": n, "aliases": [], "options": {}} for n in SAMPLERS])
        elif self.path == "/sdapi/v1/sd-models":
            self.send([{"title": m, "model_name": m.rsplit(".", 1)[0]} for m in state["models"]])
        else:
            self.send({"error": "not found: " + self.path}, 404)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        try:
            req = json.loads(self.rfile.read(length) or b"{}")
        except ValueError as e:
            return self.send({"error": "bad JSON: %s" % e}, 400)
        path = self.path
        if path == "/sdapi/v1/options":
            title = req.get("sd_model_checkpoint")
            if title and title not in state["models"]:
                return self.send({"error": "unknown checkpoint " + title}, 400)
            state["checkpoint"] = title or state["checkpoint"]
            return self.send(None)
        if path == "/sdapi/v1/txt2img":
            image = png(req.get("width", 512), req.get("height", 512), req.get("prompt", ""), state["checkpoint"])
            return self.send({"images": [b64(image)], "parameters": req, "info": json.dumps({"sd_model": state["checkpoint"]})})
        if path == "/v1/images/generations":
            w, _, h = str(req.get("size", "1024x1024")).partition("x")
            image = png(w or 1024, h or 1024, req.get("prompt", ""), req.get("model", ""))
            return self.send({"created": 0, "data": [{"b64_json": b64(image)}]})
        m = re.fullmatch(r"/v1/generation/([^/]+)/text-to-image", path)
        if m:
            prompt = " ".join(p["text"] for p in req.get("text_prompts", []) if p.get("weight", 1) > 0)
            image = png(req.get("width", 512), req.get("height", 512), prompt, m.group(1))
            return self.send({"artifacts": [{"base64": b64(image), "seed": req.get("seed", 0), "finishReason": "SUCCESS"}]})
        m = re.fullmatch(r"/models/(.+)", path)
        if m:
            params = req.get("parameters") or {}
            image = png(params.get("width") or 512, params.get("height") or 512, req.get("inputs", ""), m.group(1))
            return self.send(image, kind="image/png")
        self.send({"error": "not found: " + path}, 404)


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=7860)
    parser.add_argument("--models", default="stub-base.safetensors,stub-anime.safetensors")
    args = parser.parse_args()
    state["models"] = [m for m in args.models.split(",") if m]
    state["checkpoint"] = state["models"][0] if state["models"] else ""
    print("image stand-in on http://127.0.0.1:%d" % args.port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", args.port), Handler).serve_forever()


if __name__ == "__main__":
    main()

#!/usr/bin/env python3
"""Stand-in for the LLM servers the app talks to: OpenAI-compatible chat completions (SSE),
the Anthropic Messages API (SSE), KoboldCpp, the llama.cpp server and Ollama, with their model
lists. Python 3 standard library only; listens on 127.0.0.1 (port 5001, or the first argument).

The reply is computed from the request's last user text: its words in reverse order, sent one
word per chunk when the request asks for a stream. The reasoning (OpenAI reasoning_content,
Anthropic thinking) counts the words and characters of that text.
"""
import json
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

MODEL = "stub-reverse"


def last_user_text(body):
    if "messages" in body:
        users = [m for m in body["messages"] if m.get("role") == "user"] or body["messages"]
        content = users[-1].get("content", "") if users else ""
        if isinstance(content, list):  # content blocks
            content = " ".join(b.get("text", "") for b in content if isinstance(b, dict))
        return content
    lines = (body.get("prompt") or "").strip().splitlines()
    return lines[-1] if lines else ""


def reply_tokens(text):
    words = text.split()[::-1]
    return [w if i == 0 else " " + w for i, w in enumerate(words)]


def reasoning(text):
    return f"{len(text.split())} words, {len(text)} characters."


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send_json(self, obj, status=200):
        data = json.dumps(obj).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def start_stream(self, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Connection", "close")
        self.end_headers()
        self.close_connection = True

    def write(self, text):
        self.wfile.write(text.encode())
        self.wfile.flush()
        time.sleep(0.02)

    def sse(self, obj, event=None):
        self.write((f"event: {event}\n" if event else "") + f"data: {json.dumps(obj)}\n\n")

    def do_GET(self):
        path = self.path.split("?")[0].rstrip("/")
        if path.endswith("/api/tags"):
            self.send_json({"models": [{"name": MODEL, "size": 0}]})
        elif path.endswith("/api/v1/model"):
            self.send_json({"result": "koboldcpp/" + MODEL})
        elif path.endswith("/props"):
            self.send_json({"default_generation_settings": {"model": MODEL, "n_ctx": 4096}})
        elif path.endswith("/models"):  # OpenAI and Anthropic lists share this shape
            self.send_json({"data": [{"id": MODEL, "display_name": MODEL, "context_length": 4096}]})
        else:
            self.send_json({"error": {"message": f"No route {path}"}}, 404)

    def do_POST(self):
        path = self.path.split("?")[0].rstrip("/")
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        text = last_user_text(body)
        tokens = reply_tokens(text)
        stream = bool(body.get("stream"))
        if path.endswith("/chat/completions"):
            self.chat_completion(tokens, text, stream)
        elif path.endswith("/messages"):
            self.anthropic(tokens, text, stream)
        elif path.endswith("/api/v1/generate"):
            self.send_json({"results": [{"text": "".join(tokens)}]})
        elif path.endswith("/completion"):
            if not stream:
                return self.send_json({"content": "".join(tokens), "stop": True})
            self.start_stream("text/event-stream")
            for t in tokens:
                self.sse({"content": t, "stop": False})
            self.sse({"content": "", "stop": True})
        elif path.endswith("/api/generate"):
            if not stream:
                return self.send_json({"model": MODEL, "response": "".join(tokens), "done": True})
            self.start_stream("application/x-ndjson")
            for t in tokens:
                self.write(json.dumps({"model": MODEL, "response": t, "done": False}) + "\n")
            self.write(json.dumps({"model": MODEL, "response": "", "done": True}) + "\n")
        else:
            self.send_json({"error": {"message": f"No route {path}"}}, 404)

    def chat_completion(self, tokens, text, stream):
        if not stream:
            message = {"role": "assistant", "content": "".join(tokens), "reasoning_content": reasoning(text)}
            return self.send_json({"model": MODEL, "choices": [{"index": 0, "message": message}]})
        self.start_stream("text/event-stream")
        for part in reasoning(text).split(" "):
            self.sse({"choices": [{"index": 0, "delta": {"reasoning_content": part + " "}}]})
        for t in tokens:
            self.sse({"choices": [{"index": 0, "delta": {"content": t}}]})
        self.write("data: [DONE]\n\n")

    def anthropic(self, tokens, text, stream):
        if not stream:
            return self.send_json({"content": [{"type": "text", "text": "".join(tokens)}], "stop_reason": "end_turn"})
        self.start_stream("text/event-stream")
        self.sse({"type": "message_start", "message": {"model": MODEL}}, "message_start")
        self.sse({"type": "content_block_delta", "index": 0,
                  "delta": {"type": "thinking_delta", "thinking": reasoning(text)}}, "content_block_delta")
        for t in tokens:
            self.sse({"type": "content_block_delta", "index": 1,
                      "delta": {"type": "text_delta", "text": t}}, "content_block_delta")
        self.sse({"type": "message_stop"}, "message_stop")

    def log_message(self, fmt, *args):
        sys.stderr.write("llm_server: " + fmt % args + "\n")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 5001
    print(f"LLM stand-in on http://127.0.0.1:{port}", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()

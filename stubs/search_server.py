#!/usr/bin/env python3
"""Stand-in web search server for the app's web-search tool (not a real search engine).

Speaks SearXNG's JSON API on 127.0.0.1:
  GET /search?q=<query>&format=json   ->  {"query": ..., "number_of_results": n, "results": [...]}
Each result ({"title", "url", "content", "engine"}) is computed from the query: one per distinct
word of it (at most five), saying where the word stands in the query and how often it occurs, and
linking to /page/<word> on this server, which answers with a short HTML page about that word.

    python3 stubs/search_server.py [port]      (8888 by default)
"""
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlparse

PORT = 8888


def results(query):
    words = re.findall(r"\w+", query.lower())
    distinct = list(dict.fromkeys(words))[:5]
    out = []
    for word in distinct:
        out.append({
            "title": f"{word} – {query}",
            "url": f"http://127.0.0.1:{PORT}/page/{quote(word)}",
            "content": f"“{word}” is word {words.index(word) + 1} of {len(words)} in “{query}” "
                       f"and occurs {words.count(word)} time(s); {len(word)} characters long.",
            "engine": "stand-in",
        })
    return out


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, kind, body):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        params = parse_qs(url.query)
        if url.path.rstrip("/") == "/search":
            query = params.get("q", [""])[0].strip()
            if params.get("format", ["html"])[0] != "json":
                return self.reply(400, "application/json", b'{"error": "only format=json is served"}')
            found = results(query)
            body = {"query": query, "number_of_results": len(found), "results": found}
            return self.reply(200, "application/json", json.dumps(body, ensure_ascii=False).encode())
        if url.path.startswith("/page/"):
            word = unquote(url.path[len("/page/"):])
            return self.reply(200, "text/html; charset=utf-8", f"<h1>{word}</h1><p>{len(word)} characters.</p>".encode())
        self.reply(404, "application/json", b'{"error": "not found"}')


if __name__ == "__main__":
    if len(sys.argv) > 1:
        PORT = int(sys.argv[1])
    print(f"Search stand-in on http://127.0.0.1:{PORT}", flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()

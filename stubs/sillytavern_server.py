#!/usr/bin/env python3
"""Stand-in SillyTavern server for the app's import, not SillyTavern itself.

Serves stubs/sillytavern/: characters/*.json|png, worlds/*.json, chats/<card stem>/*.jsonl and
users.json ({handle: password}; users named there must log in). GET /csrf-token gives a token and
a session cookie, which every POST needs (token in "X-CSRF-Token"): /api/users/login, and
/api/characters/all|export|chats, /api/chats/get, /api/settings/get, /api/worldinfo/get.

    python3 stubs/sillytavern_server.py [port]      (8000 by default)
"""
import json
import secrets
from pathlib import Path

from cards import Handler, card_png, fields, read_card, serve

ROOT = Path(__file__).parent / "sillytavern"
sessions = {}


def cards():
    files = [*ROOT.glob("characters/*.json"), *ROOT.glob("characters/*.png")]
    return {f.stem + ".png": read_card(f.read_bytes()) for f in sorted(files)}


class SillyTavern(Handler):
    def session(self):
        cookie = self.headers.get("Cookie", "")
        sid = next((c.split("=", 1)[1] for c in cookie.split("; ") if c.startswith("session=")), None)
        return sessions.get(sid)

    def do_GET(self):
        if self.path != "/csrf-token":
            return self.reply(404, {"error": "not found"})
        sid, token = secrets.token_hex(8), secrets.token_hex(16)
        sessions[sid] = {"csrf": token, "user": None}
        self.reply(200, {"token": token}, headers=[("Set-Cookie", f"session={sid}; Path=/")])

    def do_POST(self):
        session, req = self.session(), self.json_body()
        if not session or self.headers.get("X-CSRF-Token") != session["csrf"]:
            return self.reply(403, {"error": "invalid CSRF token"})
        users = json.loads((ROOT / "users.json").read_text())
        if self.path == "/api/users/login":
            if users.get(req.get("handle")) != req.get("password"):
                return self.reply(403, {"error": "wrong handle or password"})
            session["user"] = req["handle"]
            return self.reply(200, {"handle": req["handle"]})
        if users and not session["user"]:
            return self.reply(401, {"error": "log in first"})
        all_cards = cards()
        stem = req.get("avatar_url", "").removesuffix(".png")
        if self.path == "/api/characters/all":
            return self.reply(200, [{"avatar": a, "name": fields(c)["name"]} for a, c in all_cards.items()])
        if self.path == "/api/characters/export":
            card = all_cards.get(req.get("avatar_url"))
            return self.reply(200, card_png(card), "image/png") if card else self.reply(404, {"error": "no such character"})
        if self.path == "/api/characters/chats":
            return self.reply(200, [{"file_name": f.name} for f in sorted(ROOT.glob(f"chats/{stem}/*.jsonl"))])
        if self.path == "/api/chats/get":
            f = ROOT / "chats" / stem / (req.get("file_name", "") + ".jsonl")
            return self.reply(200, [json.loads(line) for line in f.read_text().splitlines() if line.strip()] if f.is_file() else [])
        if self.path == "/api/settings/get":
            return self.reply(200, {"settings": "{}", "world_names": sorted(f.stem for f in ROOT.glob("worlds/*.json"))})
        if self.path == "/api/worldinfo/get":
            f = ROOT / "worlds" / (req.get("name", "") + ".json")
            return self.reply(200, json.loads(f.read_text())) if f.is_file() else self.reply(404, {"error": "no such world"})
        self.reply(404, {"error": "not found"})


if __name__ == "__main__":
    serve(SillyTavern, 8000, "SillyTavern")

#!/usr/bin/env python3
"""Stand-in CharaVault server (a card catalogue), not the real service.

Its catalogue is built from the files in stubs/charavault/: cards/*.json|png (a card whose tags
hold "nsfw" is NSFW), uploads/<email>/*.png (cards users uploaded), lorebooks/*.json (SillyTavern
world info with "name", "description", "topic") and users.json ([{email, password, twoFactor}]).
  POST /api/auth/login {email, password, code?}   -> {token} | {requires2fa: true} (the code is
       printed on this console) | 401
  GET  /api/cards?q&tag&nsfw&limit&offset, /api/cards/stats, /api/tags, /api/cards/<id>/download
  GET  /api/lorebooks?q&topic&limit&offset, /api/lorebooks/stats, /api/lorebooks/topics, /api/lorebooks/<id>
  GET  /api/my/uploads?limit&offset, POST /api/my/uploads (multipart "card")   (signed in only)
Requests carry "Authorization: Bearer <token>"; without it only SFW cards are listed.

    python3 stubs/charavault_server.py [port]      (8010 by default)
"""
import json
import random
import re
import secrets
from pathlib import Path
from urllib.parse import parse_qs, urlparse

from cards import Handler, card_png, fields, read_card, serve

ROOT = Path(__file__).parent / "charavault"
tokens, pending_codes = {}, {}


def catalogue():
    files = [*ROOT.glob("cards/*.json"), *ROOT.glob("cards/*.png"), *ROOT.glob("uploads/*/*.png")]
    out = {}
    for f in sorted(files):
        card = read_card(f.read_bytes())
        d = fields(card)
        tags = d.get("tags", [])
        out[f.stem] = {"id": f.stem, "name": d["name"], "description": d.get("description", ""), "tags": tags,
                       "nsfw": any(t.lower() == "nsfw" for t in tags), "card": card, "owner": f.parent.name}
    return out


def lorebooks():
    return {f.stem: dict(json.loads(f.read_text()), id=f.stem) for f in sorted(ROOT.glob("lorebooks/*.json"))}


def page(items, q):
    offset, limit = int(q.get("offset", 0)), int(q.get("limit", 20))
    return items[offset:offset + limit]


def card_dto(c):
    return {k: c[k] for k in ("id", "name", "description", "tags", "nsfw")}


def book_dto(b):
    return {"id": b["id"], "name": b.get("name", b["id"]), "description": b.get("description", ""),
            "topic": b.get("topic"), "entryCount": len(b.get("entries", {}))}


class CharaVault(Handler):
    def user(self):
        return tokens.get(self.headers.get("Authorization", "").removeprefix("Bearer "))

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        user, path = self.user(), url.path
        cards = [c for c in catalogue().values() if not c["nsfw"] or (user and q.get("nsfw") == "true")]
        visible = [c for c in catalogue().values() if not c["nsfw"] or user]
        books = list(lorebooks().values())
        if path == "/api/cards":
            text = q.get("q", "").lower()
            found = [c for c in cards if text in (c["name"] + " " + c["description"]).lower()
                     and (not q.get("tag") or q["tag"] in c["tags"])]
            return self.reply(200, {"total": len(found), "limit": int(q.get("limit", 20)), "offset": int(q.get("offset", 0)),
                                    "results": [card_dto(c) for c in page(found, q)]})
        if path == "/api/cards/stats":
            return self.reply(200, {"totalCards": len(visible)})
        if path == "/api/tags":
            counts = {}
            for c in visible:
                for t in c["tags"]:
                    counts[t] = counts.get(t, 0) + 1
            return self.reply(200, {"tags": [[t, n] for t, n in sorted(counts.items(), key=lambda x: -x[1])]})
        m = re.fullmatch(r"/api/cards/([^/]+)/download", path)
        if m:
            card = next((c for c in visible if c["id"] == m[1]), None)
            return self.reply(200, card_png(card["card"]), "image/png") if card else self.reply(404, {"error": "no such card"})
        if path == "/api/lorebooks":
            text = q.get("q", "").lower()
            found = [b for b in books if text in (b.get("name", "") + " " + b.get("description", "")).lower()
                     and (not q.get("topic") or q["topic"] == b.get("topic"))]
            return self.reply(200, {"count": len(found), "lorebooks": [book_dto(b) for b in page(found, q)]})
        if path == "/api/lorebooks/stats":
            return self.reply(200, {"totalLorebooks": len(books)})
        if path == "/api/lorebooks/topics":
            topics = sorted({b.get("topic") for b in books if b.get("topic")})
            return self.reply(200, {"topics": [{"name": t, "count": sum(b.get("topic") == t for b in books)} for t in topics]})
        m = re.fullmatch(r"/api/lorebooks/([^/]+)", path)
        if m:
            return self.reply(200, lorebooks()[m[1]]) if m[1] in lorebooks() else self.reply(404, {"error": "no such lorebook"})
        if path == "/api/my/uploads":
            if not user:
                return self.reply(401, {"error": "log in first"})
            mine = [c for c in catalogue().values() if c["owner"] == user]
            return self.reply(200, {"total": len(mine), "limit": int(q.get("limit", 20)), "offset": int(q.get("offset", 0)),
                                    "results": [card_dto(c) for c in page(mine, q)]})
        self.reply(404, {"error": "not found"})

    def do_POST(self):
        path = urlparse(self.path).path
        if path == "/api/auth/login":
            req = self.json_body()
            users = json.loads((ROOT / "users.json").read_text())
            account = next((u for u in users if u["email"] == req.get("email") and u["password"] == req.get("password")), None)
            if not account:
                return self.reply(401, {"error": "wrong email or password"})
            if account.get("twoFactor"):
                if not req.get("code"):
                    pending_codes[account["email"]] = f"{random.randrange(10 ** 6):06d}"
                    print(f"2FA code for {account['email']}: {pending_codes[account['email']]}", flush=True)
                    return self.reply(200, {"requires2fa": True})
                if req["code"] != pending_codes.pop(account["email"], None):
                    return self.reply(401, {"error": "wrong 2FA code"})
            token = secrets.token_hex(16)
            tokens[token] = account["email"]
            return self.reply(200, {"token": token})
        if path == "/api/my/uploads":
            user = self.user()
            if not user:
                return self.reply(401, {"error": "log in first"})
            boundary = self.headers["Content-Type"].split("boundary=")[1].encode()
            part = next(p for p in self.body().split(b"--" + boundary) if b'name="card"' in p)
            data = part.split(b"\r\n\r\n", 1)[1].removesuffix(b"\r\n")
            name = fields(read_card(data))["name"]
            folder = ROOT / "uploads" / user
            folder.mkdir(parents=True, exist_ok=True)
            stem = re.sub(r"\W+", "_", name).strip("_") or "card"
            (folder / f"{stem}.png").write_bytes(data)
            return self.reply(200, card_dto(catalogue()[stem]))
        self.reply(404, {"error": "not found"})


if __name__ == "__main__":
    serve(CharaVault, 8010, "CharaVault")

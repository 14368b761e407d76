#!/usr/bin/env python3
# News server stand-in: the app's own backend can't be had, so this small HTTP server (Python 3
# standard library only) answers the relative paths of retrofit/ApiManager from the JSON files of a
# data folder:
#   GET  /startup                      startup record; base_url and notification_url point back here
#   GET  /config                       paper config (Languages)
#   GET  /category_config              category config (catConfig; each baseurl is this server)
#   GET  /category_news?id=&page=      one page of a category's stories (PAGE_SIZE per page)
#   GET  /news?id=&section=&link=      one story (NewsLinks) at a paper's domain, id a paper id ...
#   GET  /push/<rootId>/news?...       ... and under the push URL (notification_url, Const.BASE_URL_PUSH),
#                                      id a category id, as a push carries it
#   POST /gcm/register                 push registration: the posted form fields are kept and logged
#   GET  /images/<name>.png            a small generated picture, for story images and paper logos
# "{server}" in the data files stands for this server's own address.
# Usage: python3 stubs/news_server.py [datadir] [--port N]   (default stubs/data next to this file, port 80)
# The app reaches a paper's stories at the scheme and host of its serviceDomain only, so the app
# needs this server on port 80.

import argparse
import json
import math
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PAGE_SIZE = 5


def png(width, height, rgb):
    """A solid-colour RGB PNG."""
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    row = b"\x00" + bytes(rgb) * width
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * height))
            + chunk(b"IEND", b""))


class NewsServer(ThreadingHTTPServer):
    def __init__(self, port, datadir):
        super().__init__(("127.0.0.1", port), Handler)
        self.datadir = datadir
        self.origin = "http://localhost" + ("" if port == 80 else ":%d" % port)
        self.registrations = []

    def load(self, name):
        with open(os.path.join(self.datadir, name), encoding="utf-8") as f:
            return json.loads(f.read().replace("{server}", self.origin))


class Handler(BaseHTTPRequestHandler):
    def send_json(self, obj, status=200):
        body = json.dumps(obj).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        parts = [p for p in url.path.split("/") if p]
        srv = self.server
        try:
            if parts == ["startup"]:
                startup = srv.load("startup.json")
                startup["base_url"] = srv.origin + "/"
                startup["notification_url"] = srv.origin + "/push/<rootId>/"
                self.send_json(startup)
            elif parts == ["config"]:
                self.send_json(srv.load("config.json"))
            elif parts == ["category_config"]:
                categories = srv.load("categories.json")
                self.send_json({"catConfig": [{"id": c["id"], "title": c["title"], "baseurl": srv.origin + "/"}
                                              for c in categories]})
            elif parts == ["category_news"]:
                self.category_news(query)
            elif parts == ["news"]:
                self.story(query, "id")
            elif len(parts) == 3 and parts[0] == "push" and parts[2] == "news":
                self.story(query, "category")
            elif len(parts) == 2 and parts[0] == "images" and parts[1].endswith(".png"):
                shade = zlib.crc32(parts[1].encode()) & 0xFFFFFF
                body = png(64, 48, ((shade >> 16) & 0xFF, (shade >> 8) & 0xFF, shade & 0xFF))
                self.send_response(200)
                self.send_header("Content-Type", "image/png")
                self.send_header("Content-Length", str(len(body)))
                self.end_headers()
                self.wfile.write(body)
            else:
                self.send_json({"error": "not found"}, 404)
        except (KeyError, ValueError) as e:
            self.send_json({"error": "bad request: %s" % e}, 400)

    def category_news(self, query):
        category = int(query["id"])
        page = int(query.get("page", "1"))
        stories = [s for s in self.server.load("stories.json") if s["category"] == category]
        total = math.ceil(len(stories) / PAGE_SIZE)
        rows = [{k: v for k, v in s.items() if k not in ("category", "desc")}
                for s in stories[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]] if page >= 1 else []
        self.send_json({"curpage": page, "totalpages": total, "data": rows})

    def story(self, query, id_field):
        """The story with this section and link whose id_field ("id": paper, "category") is the query's id."""
        story_id, section, link = query["id"], query["section"], query["link"]
        papers = {p["id"]: p for group in self.server.load("config.json")["items"] for p in group["items"]}
        for s in self.server.load("stories.json"):
            if str(s[id_field]) == story_id and s["section"] == section and s["link"] == link:
                item = {k: v for k, v in s.items() if k != "category"}
                self.send_json({"responseCode": 0, "news": papers[s["id"]]["name"], "section": section,
                                "data": [item]})
                return
        self.send_json({"responseCode": 1, "news": None, "section": section, "data": []})

    def do_POST(self):
        if urlsplit(self.path).path != "/gcm/register":
            self.send_json({"error": "not found"}, 404)
            return
        length = int(self.headers.get("Content-Length", "0"))
        fields = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8"),
                                                keep_blank_values=True).items()}
        self.server.registrations.append(fields)
        sys.stderr.write("registration %d: %s\n" % (len(self.server.registrations), json.dumps(fields)))
        self.send_json({"responseStatus": "success"})


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description="News server stand-in")
    parser.add_argument("datadir", nargs="?", default=os.path.join(here, "data"))
    parser.add_argument("--port", type=int, default=80)
    args = parser.parse_args()
    server = NewsServer(args.port, args.datadir)
    sys.stderr.write("news server on %s/ with data from %s\n" % (server.origin, args.datadir))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()

#!/usr/bin/env python3
"""Stand-in for the app's backend servers, which can't be had here.

Every host the app names is mapped to 127.0.0.1 by stubs/hosts (the JVM reads it through
-Djdk.net.hosts.file), so all of them arrive here, on 127.0.0.1:80. Each endpoint does its work
from the request and from the data files beside this one; what it is sent is kept in memory.
Add an endpoint with @route("/path.ashx"): the function gets the query as a dict of strings and
the request's host, and returns (status, content type, body).
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
ROUTES = {}
RECEIVED = {}  # path -> list of the queries it was sent


def route(path):
    def register(function):
        ROUTES[path] = function
        return function
    return register


def text(body, status=200):
    return status, "text/plain; charset=utf-8", body


def as_json(value, status=200):
    return status, "application/json; charset=utf-8", json.dumps(value, ensure_ascii=False)


@route("/received")
def received(query, host):
    """What each endpoint was sent, for tests: ?path=/x.ashx"""
    return as_json(RECEIVED.get(query.get("path", ""), []))


@route("/ip.ashx")
def ip_city(query, host):
    """City of a point: ?lat=..&lng=.. -> the name of the nearest city of stubs/cities.json.
    Without a point (a lookup by the caller's address) no city is known: an empty body."""
    import math
    try:
        lat, lng = float(query["lat"]), float(query["lng"])
    except (KeyError, ValueError):
        return text("")
    with open(os.path.join(HERE, "cities.json"), encoding="utf-8") as f:
        cities = json.load(f)
    scale = math.cos(math.radians(lat))  # a degree of longitude is shorter away from the equator
    return text(min(cities, key=lambda c: (c["lat"] - lat) ** 2 + ((c["lng"] - lng) * scale) ** 2)["name"])


FEEDBACK = []  # the feedback taken


@route("/feedback.ashx")
def feedback(query, host):
    """Feedback of both FeedBack screens: ?type=feedback&content&phone&pf&im&ver&pr. Keeps it and
    answers OK; without content (or another type) an error text, which the app takes as failure."""
    if query.get("type") != "feedback" or not query.get("content", "").strip():
        return text("ERROR: type=feedback and content are required")
    FEEDBACK.append(query)
    return text("OK")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(b"")

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get("Content-Length") or 0)))

    def answer(self, body):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if body and "form" in (self.headers.get("Content-Type") or ""):
            query.update({k: v[0] for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items()})
        function = ROUTES.get(url.path)
        if function is None:
            status, kind, data = text("not found", 404)
        else:
            if url.path != "/received":
                RECEIVED.setdefault(url.path, []).append(query)
            status, kind, data = function(query, self.headers.get("Host", ""))
        data = data if isinstance(data, bytes) else data.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, format, *args):
        sys.stderr.write("[stand-in] %s\n" % (format % args))


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(os.environ.get("PORT", "80"))), Handler).serve_forever()

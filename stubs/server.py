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


@route("/citylist.ashx")
def citylist(query, host):
    """The cities served, from stubs/citylist.json; no list there: result false and a message."""
    try:
        with open(os.path.join(HERE, "citylist.json"), encoding="utf-8") as f:
            cities = [c for c in json.load(f) if c.strip()]
    except (OSError, ValueError):
        cities = []
    if not cities:
        return as_json({"result": False, "message": "暂无开通城市", "data": {}})
    return as_json({"result": True, "message": "", "data": {"citylist": cities}})


@route("/update.ashx")
def update(query, host):
    """Update check: ?ver=&pr=&qudao=; the newest version per product is in update.json."""
    newest = json.load(open(os.path.join(HERE, "update.json"), encoding="utf-8")).get(query.get("pr", ""))
    if newest is None or version_key(newest["version"]) <= version_key(query.get("ver", "")):
        return as_json({"update": False})
    download = "http://%s/download.ashx?pr=%s&ver=%s" % (host, query["pr"], newest["version"])
    return as_json(dict(newest, update=True, downloadUrl=download))


def version_key(version):
    return [int(part) if part.isdigit() else 0 for part in version.split(".")]


@route("/download.ashx")
def download(query, host):
    """The package of ?pr= at ?ver= (the newest in update.json): a zip built here, as an apk is."""
    newest = json.load(open(os.path.join(HERE, "update.json"), encoding="utf-8")).get(query.get("pr", ""))
    if newest is None or newest["version"] != query.get("ver"):
        return text("no such package", 404)
    import io, zipfile
    data = io.BytesIO()
    with zipfile.ZipFile(data, "w") as apk:
        apk.writestr("assets/version.txt", "%s %s\n" % (query["pr"], newest["version"]))
    return 200, "application/vnd.android.package-archive", data.getvalue()


FEEDBACK = []  # every feedback received


@route("/feedback.ashx")
def feedback(query, host):
    """Feedback: ?type=feedback&content=&phone=&pf=&im=&ver=&pr=; kept, answered OK, FAIL without content."""
    if not query.get("content", "").strip():
        return text("FAIL")
    FEEDBACK.append(query)
    return text("OK")


@route("/callphone.ashx")
def callphone(query, host):
    """Call reports of CallTracker: "ok" when the report names the phone and the call time."""
    return text("ok" if query.get("phone") and query.get("calltime") else "phone and calltime required")


@route("/chexian/baojia.ashx")
def chexian_baojia(query, host):
    """车险报价请求：year, price (万元), expiredMonth, mobile, carno; answers the request's number."""
    import re
    try:
        ok = int(query["year"]) > 1900 and float(query["price"]) > 0 and 1 <= int(query["expiredMonth"]) <= 12
    except (KeyError, ValueError):
        ok = False
    if not ok or not re.fullmatch(r"1\d{10}", query.get("mobile", "")):
        return as_json({"state": "error", "message": "报价参数有误"}, 400)
    return as_json({"state": "ok", "id": len(RECEIVED["/chexian/baojia.ashx"])})


@route("/chexian/zengxian.ashx")
def chexian_zengxian(query, host):
    """赠险报名：name, sex (1 男 0 女), mobile, birthday (yyyy-MM-dd); answers the policy number."""
    import datetime, re
    mobile = query.get("mobile", "")
    try:
        datetime.datetime.strptime(query.get("birthday", ""), "%Y-%m-%d")
        ok = query.get("name") and query.get("sex") in ("0", "1") and re.fullmatch(r"1\d{10}", mobile)
    except ValueError:
        ok = False
    if not ok:
        return as_json({"state": "error", "message": "报名信息有误"}, 400)
    number = "ZX%06d" % len(RECEIVED["/chexian/zengxian.ashx"])
    return as_json({"state": "ok", "message": "赠险领取成功，保单号%s将以短信发至%s****%s" % (number, mobile[:3], mobile[-4:])})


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

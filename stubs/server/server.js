// Stand-in for the operator's backend (HTTP API, feeds, update file and socket.io push server),
// for running and testing the app here; answers from the data file given as argument.
//
// Usage: node server.js <data.json> <httpPort> <socketPort>   (listens on 127.0.0.1 only)
'use strict';
const http = require('http');
const url = require('url');
const querystring = require('querystring');
const dgram = require('dgram');
const fs = require('fs');
const crypto = require('crypto');

const [dataFile, httpPort, socketPort] = process.argv.slice(2);
if (!dataFile || !+httpPort || !+socketPort) {
  console.error('usage: node server.js <data.json> <httpPort> <socketPort>');
  process.exit(2);
}
const data = JSON.parse(fs.readFileSync(dataFile, 'utf8'));
const HOST = '127.0.0.1';
const origin = `http://${HOST}:${httpPort}`;

// ---- data helpers ----
const accounts = new Map(data.accounts.map(a => [a.username, a]));
const items = new Map();  // id -> video, channel or package (ids are unique across them)
for (const list of [data.videos, data.channels, data.packages]) for (const m of list) items.set(m.id, m);
const packageIds = new Set(data.packages.map(p => p.id));
const groupsByDir = new Map([['', { groups: data.groups }]]);
(function index(groups) {
  for (const g of groups) { groupsByDir.set(g.dir, g); if (g.groups) index(g.groups); }
})(data.groups);

const parseDate = s => Date.parse(s.replace(' ', 'T') + 'Z');  // "YYYY-MM-DD HH:mm:ss", UTC
const formatDate = d => d.toISOString().slice(0, 19).replace('T', ' ');
const isExpired = sub => parseDate(sub.expiry_date) <= Date.now();

// Public shape of a media item (video, channel or package); category expanded.
function media(id) {
  const m = items.get(id);
  if (!m) return null;
  const out = { id: m.id, category: { id: m.category, ...data.categories[m.category] } };
  for (const k of ['display_name_en', 'display_name_ar', 'photo_url', 'media_url',
    'display_description_en', 'display_description_ar', 'trailer_url', 'cost_per_day']) {
    if (k in m) out[k] = m[k];
  }
  return out;
}

// Every "*_url" string starting with "/" becomes absolute.
function absolutize(v, key) {
  if (Array.isArray(v)) return v.map(x => absolutize(x));
  if (v && typeof v === 'object') {
    const o = {};
    for (const k of Object.keys(v)) o[k] = absolutize(v[k], k);
    return o;
  }
  return typeof v === 'string' && /_url$/.test(key || '') && v.startsWith('/') ? origin + v : v;
}

// ---- generated files ----
function bmp(hex, w = 120, h = 170) {  // solid-colour 24-bit BMP (row = 360 bytes, no padding)
  const size = 54 + w * h * 3, b = Buffer.alloc(size);
  b.write('BM', 0); b.writeUInt32LE(size, 2); b.writeUInt32LE(54, 10);
  b.writeUInt32LE(40, 14); b.writeInt32LE(w, 18); b.writeInt32LE(h, 22);
  b.writeUInt16LE(1, 26); b.writeUInt16LE(24, 28); b.writeUInt32LE(w * h * 3, 34);
  const [r, g, bl] = [0, 2, 4].map(i => parseInt(hex.substr(i, 2), 16));
  for (let p = 54; p < size; p += 3) { b[p] = bl; b[p + 1] = g; b[p + 2] = r; }
  return b;
}
function tsNullPackets(n) {  // MPEG-TS null packets (PID 0x1FFF)
  const b = Buffer.alloc(188 * n, 0xff);
  for (let i = 0; i < n; i++) b.set([0x47, 0x1f, 0xff, 0x10], i * 188);
  return b;
}
const mediaBytes = tsNullPackets(349);  // ~64 KB
const udpBytes = tsNullPackets(7);

// ---- sessions ----
const tokens = new Map();   // token -> username (only currently valid tokens)
const sockets = new Set();  // connected socket.io sockets (socket.token, socket.username)
const activities = [];

function signIn(username) {
  for (const [t, u] of tokens) {
    if (u !== username) continue;
    tokens.delete(t);
    for (const s of sockets) if (s.token === t) { s.emit('logout'); s.disconnect(true); }
  }
  const token = crypto.randomBytes(20).toString('hex');
  tokens.set(token, username);
  return token;
}

// ---- HTTP ----
function send(res, status, body, type = 'application/json') {
  const buf = Buffer.isBuffer(body) ? body : Buffer.from(JSON.stringify(absolutize(body)));
  res.writeHead(status, { 'Content-Type': type, 'Content-Length': buf.length });
  res.end(buf);
}
const notFound = res => send(res, 404, { error: 'not found' });

function api(req, res, path, query, form) {
  if (req.method === 'POST' && path === 'auth/client') {
    const acc = accounts.get(form.username);
    if (!acc || typeof form.password !== 'string' || form.password !== acc.password) {
      return send(res, 401, { error: 'invalid credentials' });
    }
    return send(res, 200, { token: signIn(acc.username) });
  }
  const m = /^Bearer (\S+)$/.exec(req.headers.authorization || '');
  const acc = m && accounts.get(tokens.get(m[1]));
  if (!acc) return send(res, 401, { error: 'unauthorized' });
  const payment = id => acc.payments.find(p => p.id === id) || null;
  const get = req.method === 'GET', post = req.method === 'POST';

  if (get && path === 'me') return send(res, 200, { user: { username: acc.username, balance: acc.balance } });
  if (get && path === 'payments') return send(res, 200, { data: acc.payments });
  if (get && path === 'subscriptions') {
    return send(res, 200, acc.subscriptions.map(s => ({
      id: s.id, source: media(s.source_id), start_date: s.start_date,
      expiry_date: s.expiry_date, payment: payment(s.payment_id),
    })));
  }
  if (get && path === 'subscriptions/media') {
    if (query.source_type === 'media') return send(res, 200, acc.owns.map(media));
    if (query.source_type === 'package') {
      const ids = new Set();
      for (const s of acc.subscriptions) {
        if (packageIds.has(s.source_id) && !isExpired(s)) items.get(s.source_id).channels.forEach(c => ids.add(c));
      }
      return send(res, 200, [...ids].map(media));
    }
    return notFound(res);
  }
  if (post && path === 'vod') {
    const g = groupsByDir.get(form.search_dir || '');
    if (!g) return notFound(res);
    if (g.videos) return send(res, 200, g.videos.map(media));
    return send(res, 200, g.groups.map(c => ({ name: c.name, type: c.groups ? 'node' : 'leaf', dir: c.dir })));
  }
  if (/^purchase\/[^/]+$/.test(path)) return send(res, 402, { error: 'unpaid' });  // billing: always unpaid
  if (post && path === 'activity') {
    const sid = /^\d+$/.test(form.source_id) ? Number(form.source_id) : form.source_id;
    const rec = { id: activities.length + 1, activity_type: form.activity_type, source_id: sid, created_at: formatDate(new Date()) };
    activities.push({ ...rec, account: acc.username });
    console.log(`activity #${rec.id} ${acc.username} ${rec.activity_type} ${rec.source_id} ${rec.created_at}`);
    return send(res, 200, rec);
  }
  return notFound(res);
}

function route(req, res, body) {
  const { pathname, query } = url.parse(req.url, true);
  const form = /application\/x-www-form-urlencoded/.test(req.headers['content-type'] || '')
    ? querystring.parse(body) : {};
  const get = req.method === 'GET' || req.method === 'HEAD';
  let m;
  if (pathname.startsWith('/v2.1/')) return api(req, res, pathname.slice(6), query, form);
  if (get && pathname === '/weather/') return send(res, 200, data.weather);
  if (get && pathname === '/news/') return send(res, 200, data.news);
  if (get && pathname === '/exchange/') return send(res, 200, data.exchange);
  if (get && pathname === '/update/inet.json') {
    const u = data.update;
    return send(res, 200, { min_allowed_version: u.min_allowed_version, latest_version: u.latest_version,
      latest_version_url: `/update/${u.apk}` });
  }
  if (get && pathname === `/update/${data.update.apk}`) {
    return send(res, 200, Buffer.from(data.update.apk_text), 'application/vnd.android.package-archive');
  }
  if (get && (m = /^\/photos\/([0-9a-fA-F]{6})\.bmp$/.exec(pathname))) return send(res, 200, bmp(m[1]), 'image/bmp');
  if (get && /^\/media\/[\w.-]+\.ts$/.test(pathname)) return send(res, 200, mediaBytes, 'video/mp2t');
  return notFound(res);
}

const httpServer = http.createServer((req, res) => {
  const chunks = [];
  let size = 0;
  req.on('data', c => { size += c.length; if (size > 1e6) req.destroy(); else chunks.push(c); });
  req.on('end', () => {
    try { route(req, res, Buffer.concat(chunks).toString('utf8')); } catch (e) {
      console.error(e);
      if (!res.headersSent) send(res, 500, { error: 'internal error' });
    }
  });
});

// ---- socket.io push server ----
const socketServer = http.createServer((req, res) => notFound(res));
const io = require('socket.io')(socketServer, { serveClient: false });
io.on('connection', socket => {
  const token = socket.handshake.query.token;
  const username = tokens.get(token);
  if (!username) { socket.disconnect(true); return; }
  Object.assign(socket, { token, username, reported: new Set() });
  sockets.add(socket);
  socket.on('disconnect', () => sockets.delete(socket));
});
setInterval(() => {
  for (const s of sockets) {
    for (const sub of accounts.get(s.username).subscriptions) {
      if (!s.reported.has(sub.id) && isExpired(sub)) {
        s.reported.add(sub.id);
        s.emit('subscription_expired', { id: sub.id, expiry_date: sub.expiry_date });
      }
    }
  }
}, 1000);

// ---- UDP channels: 7 TS null packets every 200 ms to each udp://host:port ----
const udp = dgram.createSocket('udp4');
const udpTargets = data.channels.map(c => /^udp:\/\/([^:/]+):(\d+)/.exec(c.media_url)).filter(Boolean);
setInterval(() => {
  for (const [, host, port] of udpTargets) udp.send(udpBytes, +port, host, () => {});
}, 200);

let up = 0;
const ready = () => { if (++up === 2) console.log(`listening ${origin} socket http://${HOST}:${socketPort}`); };
httpServer.listen(+httpPort, HOST, ready);
socketServer.listen(+socketPort, HOST, ready);

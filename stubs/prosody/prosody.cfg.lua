-- Config of the real XMPP server the chat uses: Debian's prosody (not a stand-in), run in the
-- foreground as a plain process from the repository root:
--   prosody -F --config stubs/prosody/prosody.cfg.lua
-- Only 127.0.0.1:5222; accounts and offline messages in memory (gone at stop); in-band
-- registration on; PLAIN SASL on an unencrypted stream (smack 3.2.1 has no SCRAM); stanzas up to
-- 1 MiB (pictures and voice notes go as Base64 in the message body). The VirtualHost is the
-- app's XmppConfig.SERVER.
run_as_root = true
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "saslauth", "register", "roster", "presence", "offline", "conflict_plain" }
modules_disabled = { "s2s" }
-- this folder (mod_conflict_plain.lua), as an absolute path: prosody changes directory at start
local here = debug.getinfo(1, "S").source:match("^@(.*)/") or "."
if here:sub(1, 1) ~= "/" then here = require("lfs").currentdir() .. "/" .. here end
plugin_paths = { here }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
storage = "memory"
c2s_stanza_size_limit = 1024 * 1024
log = { { levels = { min = "info" }, to = "console" } }

VirtualHost "xmpp.example"

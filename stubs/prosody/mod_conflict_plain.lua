-- Prosody module of this project's server config: when a new login replaces a session (same
-- account and resource), the old session's stream error carries only its <conflict/> condition.
-- Prosody adds a <text/> to it, and smack 3.2.1 keeps the name of the last child element as the
-- error's code, so the app would read "text" and miss that it was signed in elsewhere.
module:hook("pre-session-close", function(event)
	local reason = event.reason;
	if type(reason) == "table" and reason.condition == "conflict" then
		event.reason = "conflict";
	end
end);

// Part of the server stand-in: WeChat's OAuth token refresh (sns/oauth2/refresh_token), which the game
// shell's WeChatManager calls. It knows the refresh tokens listed in data/wechat_tokens.json (refresh
// token -> openid): a known one gets a new access token, any other the error WeChat gives (40030).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

final class WeChatOAuth {
    private WeChatOAuth() {
    }

    static Backend.Route refreshToken() {
        return request -> {
            String token = "";
            for (String pair : String.valueOf(request.query).split("&")) {
                if (pair.startsWith("refresh_token=")) {
                    token = URLDecoder.decode(pair.substring("refresh_token=".length()), StandardCharsets.UTF_8.name());
                }
            }
            JsonObject known = JsonParser.parseString(new String(Files.readAllBytes(
                    new File(Backend.dataDir, "wechat_tokens.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject reply = new JsonObject();
            if (!known.has(token)) {
                reply.addProperty("errcode", 40030);
                reply.addProperty("errmsg", "invalid refresh_token");
            } else {
                reply.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
                reply.addProperty("expires_in", 7200);
                reply.addProperty("refresh_token", token);
                reply.addProperty("openid", known.get(token).getAsString());
                reply.addProperty("scope", "snsapi_userinfo");
            }
            return Backend.Reply.json(reply.toString());
        };
    }
}

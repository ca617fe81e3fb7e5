// Stand-in for the advertisement host's ad endpoints (part of the server stand-in Backend): the ad
// list comes from the data file ads.json, and getAdvById looks an ad of that list up by its _id.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class AdHost {
    private AdHost() {
    }

    /** Answers {"_id": id} with {"code":"操作成功","data": the ad}, or 广告不存在 for an unknown id. */
    static Backend.Route advById() {
        return request -> {
            String id = JsonParser.parseString(request.body).getAsJsonObject().get("_id").getAsString();
            String list = new String(Files.readAllBytes(new File(Backend.dataDir, "ads.json").toPath()), StandardCharsets.UTF_8);
            for (JsonElement ad : JsonParser.parseString(list).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("advs")) {
                if (id.equals(ad.getAsJsonObject().get("_id").getAsString())) {
                    return Backend.Reply.json("{\"code\":\"操作成功\",\"data\":" + ad + "}");
                }
            }
            return Backend.Reply.json("{\"code\":\"广告不存在\"}");
        };
    }
}

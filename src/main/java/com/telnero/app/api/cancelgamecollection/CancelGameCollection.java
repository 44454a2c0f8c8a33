/*
 * Undoes AddGameCollection. It sends the same token and game_id parameters to the
 * cancel_collection_game endpoint and keeps nothing from the reply.
 */
package com.telnero.app.api.cancelgamecollection;

import com.telnero.app.api.HSApi;

import org.json.JSONObject;

/**
 * 取消游戏收藏
 */
public class CancelGameCollection extends HSApi {

    public CancelGameCollection(String token, String game_id) {
        this.addParam("token", token);
        this.addParam("game_id", game_id);
    }

    @Override
    protected void parse(JSONObject jb) {

    }

    @Override
    protected String getUrl() {
        return "https://www.service.example/telneRo/client/index.php?mod=games&func=cancel_collection_game";
    }

}

/*
 * Adds a game to the user's collection. The constructor registers the token and game_id
 * parameters, getUrl names the collection_game endpoint, and parse reads nothing from the reply.
 */
package com.telnero.app.api.addgamecollection;

import com.telnero.app.api.HSApi;

import org.json.JSONObject;

/**
 * 游戏收藏
 */
public class AddGameCollection extends HSApi {
    public AddGameCollection(String token, String game_id) {
        this.addParam("token", token);
        this.addParam("game_id", game_id);
    }

    @Override
    protected void parse(JSONObject jb) {

    }

    @Override
    protected String getUrl() {
        return "https://www.service.example/telneRo/client/index.php?mod=games&func=collection_game";
    }

}

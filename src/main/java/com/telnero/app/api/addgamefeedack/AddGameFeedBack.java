/*
 * Sends the user's feedback text about one game to the add_feedback_for_game endpoint, along with
 * the token and an os_type value. Nothing from the reply is kept.
 */
package com.telnero.app.api.addgamefeedack;

import com.telnero.app.api.HSApi;

import org.json.JSONObject;

/**
 * 游戏反馈
 */
public class AddGameFeedBack extends HSApi {
    public AddGameFeedBack(String token, String game_id, String feedback_content,
            String os_type) {
        this.addParam("token", token);
        this.addParam("game_id", game_id);
        this.addParam("feedback_content", feedback_content);
        this.addParam("os_type", os_type);
    }

    /**
     * The reply carries nothing this class uses, so parse leaves it unread.
     */
    @Override
    protected void parse(JSONObject jb) {

    }

    @Override
    protected String getUrl() {
        return "https://www.service.example/telneRo/client/index.php?mod=games&func=add_feedback_for_game";
    }

}

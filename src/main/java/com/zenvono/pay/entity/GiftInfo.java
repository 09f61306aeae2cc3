/*
 * Parses a gift listing for one game into a GiftInfo whose game field holds a RelationGame:
 * today's and total gift counts, the Game's id, name and cover, and a list of Gift entries.
 * getInstanceWithJson fills these only when the caller passes code 1, reading the counts and game
 * object first and then each gift in array order. status, info, count and total_pages are not set
 * by this parser, and of Game only id, name and cover are.
 */
package com.zenvono.pay.entity;

import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftInfo {
    public int status;
    public String info;
    public RelationGame game;

    public static class RelationGame {
        public List<Gift> data;
        public int gift_count;
        public int count;
        public int today_count;
        public int total_pages;
        public Game game;
    }
    public static class Game {
        public String cover;
        public String name;
        public String id;
        public String category_id;
        public String category_name;
        public String cnname;
    }

    /**
     * Parses only when code is 1; anything else returns null. Any exception, including a missing
     * key, is logged and also returns null.
     */
    public static GiftInfo getInstanceWithJson(int code,String string){

        if(code == 1) {
            try {
                GiftInfo giftInfo = new GiftInfo();
                RelationGame relationGame = new RelationGame();
                Game game = new Game();
                // The empty beans are made before parsing; invalid JSON throws here and nothing is
                // returned.
                JSONObject jsonObject = new JSONObject(string);
                relationGame.today_count = jsonObject.getInt("today_count");
                relationGame.gift_count = jsonObject.getInt("gift_count");
                JSONObject jsonObject1 = jsonObject.getJSONObject("game");
                game.id = jsonObject1.getString("id");
                game.name = jsonObject1.getString("name");
                game.cover = jsonObject1.getString("cover");
                // The game and counts are linked into giftInfo before the gift array is read, but
                // a later failure still returns null, so a caller never receives this half-built
                // object.
                relationGame.game = game;
                giftInfo.game = relationGame;
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray != null) {
                    int len = jsonArray.length();
                    List<Gift> gifts = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        Gift gift = new Gift();

                        gift.id = jsonObject2.getString("id");
                        gift.name = jsonObject2.getString("name");
                        gift.gift = jsonObject2.getString("gift");
                        gift.content = jsonObject2.getString("content");
                        gift.publish_time = jsonObject2.getString("publish_time");
                        gift.fail_time = jsonObject2.getString("fail_time");
                        gift.total = jsonObject2.getString("total");
                        gift.num = jsonObject2.getString("num");
                        // Integer flags become booleans by comparing with 1, so 0, 2 or any other
                        // number reads as false; a value that cannot be read as a number throws.
                        gift.isGet = jsonObject2.getInt("is_get") == 1;
                        gift.code = jsonObject2.getString("code");
                        gift.isBindPhone = jsonObject2.getInt("is_bind_phone") == 1;
                        gift.isGetByAF = jsonObject2.getInt("is_af_receive") == 1;
                        // is_verified and is_bind_email are optional; when absent their flags keep
                        // Java's default false.
                        if(jsonObject2.has("is_verified")) {
                            gift.isRealName = jsonObject2.getInt("is_verified") == 1;
                        }
                        if(jsonObject2.has("is_bind_email")) {
                            gift.is_bind_email = jsonObject2.getInt("is_bind_email") == 1;
                        }

                        gifts.add(gift);
                    }
                    relationGame.data = gifts;
                }
                return giftInfo;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("GiftInfo",e.getMessage().toString());
            }
        }
        return null;
    }
}

/*
 * Supplies the list of recommended follow entries. It reads the recommend_subscribe config value
 * and falls back to a JSON text embedded here when that value is empty. It then passes the parsed
 * object, together with an empty list, to RecommendParser.parse. Nothing is cached, so each call
 * reads the config and parses again. Whatever the parser has put into the list is returned, even
 * when parsing fails partway.
 */
package com.uc.videoflow.business.follow;

import android.text.TextUtils;

import com.uc.config.ConfigReader;
import com.uc.infoflow.sdk.core.parser.RecommendParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendSubscribes {
	/**
	 * Never returns null: a missing config or bad JSON yields an empty or partly filled raw list,
	 * whose element type is whatever RecommendParser adds.
	 */
	public static List loadRecommendList() {
		String json = ConfigReader.getValue("recommend_subscribe");
		// Built-in list used when no config value is present
		if (TextUtils.isEmpty(json)) {
			// The fallback holds a data object with a tags array, whose entries have a name and
			// sometimes an img, and a wemedias array, whose entries also carry an id.
			// TextUtils.isEmpty treats both null and the empty string as missing, so either
			// selects the fallback. A config value that is present but malformed does not fall
			// back.
			json = "{\"data\":{\"tags\":[{\"name\":\"黄渤\",\"img\":\"http://image.subscribe.example/3923065657864889738.jpg?id=0\"},{\"name\":\"柳岩\",\"img\":\"http://image.subscribe.example/7483310980004232536.jpg?id=0\"},{\"name\":\"神曲\",\"img\":\"http://image.subscribe.example/12203016505706963699.jpg?id=0\"},{\"name\":\"游戏解说\"},{\"name\":\"歪果仁\"},{\"name\":\"真人秀\"},{\"name\":\"哈士奇\",\"img\":\"http://image.subscribe.example/4553732329095325793.jpg?id=0\"},{\"name\":\"喵星人\",\"img\":\"http://image.subscribe.example/8630990926426574311.jpg?id=0\"},{\"name\":\"爆笑恶搞\"},{\"name\":\"谷阿莫\"},{\"name\":\"女司机\",\"img\":\"http://image.subscribe.example/15202093554783451026.jpg?id=0\"},{\"name\":\"劲歌热舞\"},{\"name\":\"德云社\",\"img\":\"http://image.subscribe.example/3223623648411979125.jpg?id=0\"},{\"name\":\"郭德纲\",\"img\":\"http://image.subscribe.example/3908044783025707646.jpg?id=0\"},{\"name\":\"宋小宝\",\"img\":\"http://image.subscribe.example/11376353862040969818.jpg?id=0\"},{\"name\":\"日本动漫\",\"img\":\"http://image.subscribe.example/12821734982755467012.jpg?id=0\"}],\"wemedias\":[{\"id\":\"3bbd689cf1324de787b660b5d5b7591e\",\"name\":\"一条\",\"img\":\"http://image.subscribe.example/13723396735933699324.jpg?id=0\"},{\"id\":\"9635c6589544451caaa30b7d39051cb2\",\"name\":\"一刻talks\",\"img\":\"http://image.subscribe.example/14063110292295236227.jpg?id=0\"},{\"id\":\"a0a6b2287ad646a5b754fc4a1074e9a2\",\"name\":\"菊长带你见世面\",\"img\":\"http://image.subscribe.example/1684731249317717360.jpg?id=0\"},{\"id\":\"0b8cad3f0cc44e66b1e8136539102765\",\"name\":\"56音乐下午茶\",\"img\":\"http://image.subscribe.example/1601135362780823781.jpg?id=0\"},{\"id\":\"6c6087eca3d74840801043fd486e65b3\",\"name\":\"Big笑工坊\",\"img\":\"http://image.subscribe.example/4216175992316112680.jpg?id=0\"},{\"id\":\"b556a93aceee40dba7ab667c575c83d2\",\"name\":\"飞碟说\",\"img\":\"http://image.subscribe.example/3099462798262745638.jpg?id=0\"},{\"id\":\"512bec24f2a641a389d0bb1167c30713\",\"name\":\"军榜\",\"img\":\"http://image.subscribe.example/10529728080092891776.jpg?id=0\"},{\"id\":\"e7efed72e3a44db88d4d39d79adeca82\",\"name\":\"ZEALER中国\",\"img\":\"http://image.subscribe.example/16175069694776575282.jpg?id=0\"},{\"id\":\"fff533d335b74cf8a847431d444a3cbb\",\"name\":\"二更\",\"img\":\"http://image.subscribe.example/2232861756405078177.jpg?id=0\"},{\"id\":\"48916c7ed9c64b418704b6608a7f27eb\",\"name\":\"百思不得姐\",\"img\":\"http://image.subscribe.example/15565398626218912877.jpg?id=0\"},{\"id\":\"63872dc1e5db45b986700ce9a44e2a69\",\"name\":\"郑在秀\",\"img\":\"http://image.subscribe.example/8326588164385480915.jpg?id=0\"},{\"id\":\"356c662f6a4f45b9ae69721103f363c1\",\"name\":\"糗事百科\",\"img\":\"http://image.subscribe.example/16718485107667425103.jpg?id=0\"},{\"id\":\"d1c675a7f6484e409eef1874dc7f1349\",\"name\":\"军武次位面\",\"img\":\"http://image.subscribe.example/11968073699508526419.jpg?id=0\"},{\"id\":\"7a3eaa3ed1534b8a8e73c2b2210977b1\",\"name\":\"太阳猫早餐\",\"img\":\"http://image.subscribe.example/14112421048786713306.jpg?id=0\"},{\"id\":\"ca213d24b6cd4facad30219174ea0baa\",\"name\":\"烈火军情分析\",\"img\":\"http://image.subscribe.example/1797997776081365306.jpg?id=0\"},{\"id\":\"4402a56ff3ab41daa301acc65b551446\",\"name\":\"毒舌电影\",\"img\":\"http://image.subscribe.example/9307979328618554166.jpg?id=0\"},{\"id\":\"7e9f55109aac46a380a02dfb61cbb8db\",\"name\":\"papi酱\",\"img\":\"http://image.subscribe.example/13927031187055984869.jpg?id=0\"},{\"id\":\"41ad6b83918746c2ad1a4afbab13e1cd\",\"name\":\"陈翔六点半\",\"img\":\"http://image.subscribe.example/4521916453905539941.jpg?id=0\"}]}}";
		}

		// Created before the try block, so the caller still gets a list, holding any entries the
		// parser added before an exception.
		ArrayList items = new ArrayList();
		try {
			// Throws JSONException when the text is not a JSON object, for example a config value
			// of [] or plain text. The list is then returned empty.
			JSONObject node = new JSONObject(json);
			RecommendParser.parse(node, items);
		} catch (JSONException e) {
		}

		return items;
	}
}

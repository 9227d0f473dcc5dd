/*
 * Exercises a DefaultResourceProvider and MessageResolver end to end, printing each result to
 * standard output without asserting anything. test() loads the provider's data with refresh, logs
 * every entry of the gifts data list, and then passes the same provider instance to each scenario
 * helper in turn. Each helper either calls the provider directly or builds its own MessageResolver
 * around it, so the provider is the only state the scenarios share. The scenarios feed the
 * resolver named templates, templates built in code, list-valued fields and placeholder strings.
 */
package com.alsania.show.rsparser;

import com.enmoli.core.util.JsonUtil;
import com.enmoli.themeservice.api.resolver.HTMLMessageFormat;
import com.enmoli.themeservice.api.resolver.MessageResolver;
import com.enmoli.themeservice.api.resolver.ResolvedMessage;
import com.enmoli.themeservice.domain.MessagePart;
import com.enmoli.themeservice.domain.MessageTemplateDef;
import com.enmoli.themeservice.domain.RegionType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger2;

public class ResourceProviderSample {

	public static void test() {
		DefaultResourceProvider resourceProvider = new DefaultResourceProvider();
		// The empty-string concatenation turns whatever getFileFromSD returns into a String, so a
		// null return is passed on as the text "null".
		resourceProvider.refresh("" + resourceProvider.getFileFromSD());

		try {

			// The file is parsed again here, separately from refresh. getJSONArray throws
			// JSONException when dataLists.gifts is absent or is not an array, and the catch only
			// prints it so the scenarios below still run.
			JSONArray array = new JSONObject(resourceProvider.getFileFromSD())
					.optJSONObject("dataLists").getJSONArray("gifts");

			for (int i = 0; i < array.length(); i++) {
				// Each element is written under the log tag giftss as its JSON text, one line per
				// gift.
				Logger2.log("giftss", array.optJSONObject(i).toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Every scenario receives the provider already refreshed above, so they all read the same
		// loaded data.
		testNestParts(resourceProvider);

		testGetResource(resourceProvider);

		testMultipleTemplates(resourceProvider);
		testMultipleValue(resourceProvider);

		testHTMLMessageFormat(resourceProvider);
		testVariables(resourceProvider);

	}

	private static void testGetResource(DefaultResourceProvider resourceProvider) {
		// References are JSON strings with res, cons and property keys. The later styles call
		// omits property and prints its whole result through JsonUtil.
		String ref = "{\"res\":\"defaultAvatars\", \"cons\":{\"id\":1},\"property\":\"avatar\"}";
		Object result = resourceProvider.getResource(ref);

		System.out.println(result);

		ref = "{\"res\":\"giftTemplateAnimations\", \"cons\":{\"giftId\":2001,\"templateId\":1001},\"property\":\"animUrl\"}";
		result = resourceProvider.getResource(ref);
		System.out.println(result);

		// A raw map supplies the values for $ placeholders in the reference. Here id maps to the
		// two-element list [6, 6], and the reference puts 77 directly before the placeholder.
		Map variables = new HashMap();
		variables.put("id", Arrays.asList(6, 6));

		ref = "{\"res\":\"giftTemplateAnimations\", \"cons\":{\"id\":77$id},\"property\":\"animUrl\"}";
		result = resourceProvider.getResource(ref, variables);
		System.out.println(result);

		// This overload takes an object instead of a map as the source for $id, here a GiftMessage
		// whose id is 776.
		DefaultResourceProvider.GiftMessage message = new DefaultResourceProvider.GiftMessage();
		message.setId(776L);

		ref = "{\"res\":\"giftTemplateAnimations\", \"cons\":{\"id\":$id},\"property\":\"animUrl\"}";
		result = resourceProvider.getResource(ref, message);
		System.out.println(result);

		// The next three calls pass an empty object, plain text and malformed JSON with a trailing
		// newline, and print whatever the provider returns for each.
		result = resourceProvider.getResource("{}");
		System.out.println(result);

		result = resourceProvider.getResource("abc");
		System.out.println(result);

		result = resourceProvider.getResource("{abc}\n");
		System.out.println(result);

		result = resourceProvider
				.getResource("{\"res\":\"styles\", \"cons\":{\"name\":\"messageNickNameStyle\"}}");

		System.out.println(JsonUtil.toJson(result));

	}

	private static void testHTMLMessageFormat(
			DefaultResourceProvider resourceProvider) {

		MessageResolver messageResolver = new MessageResolver();
		messageResolver.setResourceProvider(resourceProvider);

		Map<String, Object> data = new HashMap<String, Object>();

		// uid , creditLevel , nickName , gender ,vip ,vehicleId

		data.put("creditLevel", 11);
		data.put("uid", 51341097);
		data.put("vip", 2);
		data.put("gender", 2);
		data.put("nickName", "Test");
        data.put("vehicleId", 102);

		data.put("messageBody", "This is a message");
		// A single template name is given, so the message formatted below is the first one resolve
		// returns.
		data.put("templates", Arrays.asList("userTalk"));

		System.out.println(JsonUtil.toJson(data));

		List<ResolvedMessage> resolvedMessages = messageResolver
				.resolve(data);

		HTMLMessageFormat format = new HTMLMessageFormat();
		// get(0) throws IndexOutOfBoundsException if resolve returns an empty list.
		System.out.println(format.format(resolvedMessages.get(0)));

	}

	private static void testMultipleTemplates(
			DefaultResourceProvider resourceProvider) {

		MessageResolver messageResolver = new MessageResolver();
		messageResolver.setResourceProvider(resourceProvider);

		Map<String, Object> data = new HashMap<String, Object>();

		// uid , creditLevel , nickName , gender ,vip ,vehicleId

		data.put("creditLevel", 11);
		data.put("uid", 51341097);
		data.put("vip", 2);
		data.put("gender", 2);
		data.put("nickName", "Test");
		data.put("vehicleId", 102);

		data.put("messageBody", "This is a message");
		// Two template names are given, and the loop below prints the region of each resolved
		// message.
		data.put("templates", Arrays.asList("EnterRoomAnim", "userTalk"));

		System.out.println(JsonUtil.toJson(data));

		List<ResolvedMessage> resolvedMessages = messageResolver
				.resolve(data);

		for (int i = 0; i < resolvedMessages.size(); i++) {
			System.out.println(resolvedMessages.get(i).getRegion());

			resolvedMessages.get(i).getFragments();

		}
		System.out.println(JsonUtil.toJson(resolvedMessages));

	}

	private static void testMultipleValue(DefaultResourceProvider resourceProvider) {

		MessageResolver messageResolver = new MessageResolver();
		messageResolver.setResourceProvider(resourceProvider);

		// The data matches testMultipleTemplates, except that creditLevel, put below, is the list
		// [10, 11] rather than one number.
		Map<String, Object> data = new HashMap<String, Object>();

		// uid , creditLevel , nickName , gender ,vip ,vehicleId

		data.put("creditLevel", Arrays.asList(10,11));


		data.put("uid", 51341097);
		data.put("vip", 2);
		data.put("gender", 2);
		data.put("nickName", "Test");
		data.put("vehicleId", 102);

		data.put("messageBody", "This is a message");
		data.put("templates", Arrays.asList("EnterRoomAnim", "userTalk"));

		System.out.println(JsonUtil.toJson(data));

		List<ResolvedMessage> resolvedMessages = messageResolver
				.resolve(data);

		System.out.println(JsonUtil.toJson(resolvedMessages));

	}

	private static void testNestParts(DefaultResourceProvider resourceProvider) {

		MessageResolver messageResolver = new MessageResolver();
		messageResolver.setResourceProvider(resourceProvider);

		Map<String, Object> data = null;

		// The data is parsed from JSON into a raw Map. luckyResult is an array of two objects,
		// each with times and count, and the NestedParts part below points at it.
		data = JsonUtil
				.fromJson("{\"type\":209,\"fromNickname\":\"Test\",\"toNickname\":\"Anchor\",\"luckyCount\":12,\"giftId\":222," +
						"\"luckyResult\":[{\"times\":1,\"count\":1},{\"times\":5,\"count\":1}],\"templates\":[\"LuckyMessage\"]}"
						, Map.class);

		// The template is built in code and handed straight to the two-argument resolve, rather
		// than being named in the data as in the other scenarios.
		MessageTemplateDef messageTemplateDef = new MessageTemplateDef();
		messageTemplateDef.setRegion(RegionType.Animation);
		messageTemplateDef.setMessageKey("e");

		MessagePart part1 = new MessagePart();
		part1.setType("text");
		part1.setValue("$fromNickname");
		part1.setSeq(1);

		// The nested parts attached below use $times and $count, which are keys inside each
		// luckyResult element, not top-level data keys.
		MessagePart part2 = new MessagePart();
		part2.setValue("$luckyResult");
		part2.setType("NestedParts");

		part2.setSeq(2);

		// Nested parts number their seq from 1 again, independently of the outer parts' 1 and 2.
		MessagePart part4 = new MessagePart();
		part4.setSeq(1);
		part4.setType("text");
		part4.setValue("$times");



		MessagePart part5 = new MessagePart();
		part5.setSeq(2);
		part5.setType("text");
		part5.setValue("倍");

		MessagePart part6 = new MessagePart();
		part6.setSeq(3);
		part6.setType("text");
		part6.setValue("$count");

		MessagePart part7 = new MessagePart();
		part7.setSeq(4);
		part7.setType("text");
		part7.setValue("次");


		part2.setNestedParts(Arrays.asList(part4, part5,part6,part7));


		messageTemplateDef.setMessageParts(Arrays.asList(part1, part2));

		ResolvedMessage resolvedMessage = messageResolver.resolve(
				messageTemplateDef, data);

		System.out.println(JsonUtil.toJson(resolvedMessage));


	}

	private static void testVariables(DefaultResourceProvider resourceProvider) {
		MessageResolver messageResolver = new MessageResolver();
		messageResolver.setResourceProvider(resourceProvider);

		Map<String, Object> data = null;

		data = new HashMap<String, Object>();

		data.put("uid", 51341097);

		MessageTemplateDef messageTemplateDef = new MessageTemplateDef();
		messageTemplateDef.setRegion(RegionType.Animation);
		messageTemplateDef.setMessageKey("e");

		MessagePart part1 = new MessagePart();
		// The $uid placeholder sits inside a longer string, directly before a colon, and uid is
		// set to 51341097 above. No seq is set on this part.
		part1.setType("animation");
		part1.setValue("exampleapp://$uid:");

		messageTemplateDef.setMessageParts(Arrays.asList(part1));

		ResolvedMessage resolvedMessage = messageResolver.resolve(
				messageTemplateDef, data);

		System.out.println(JsonUtil.toJson(resolvedMessage));

	}

}

/*
 * Defines the message keys for the bans and mutes messages, each with a default value, exposed
 * through the MessageKey interface. Every constant's constructor chain ends in the (String,
 * Object) constructor, which adds the "nexusbans." prefix to the key and stores the default. A
 * default is one of three kinds: a single String, a List of lines for multi-line messages, or a
 * JsonElement parsed from a Base64-encoded JSON chat component. The Base64 defaults are decoded
 * and parsed once, while the enum class is initialised, so a parse failure leaves that constant's
 * default as null.
 */
package ru.torvivel.nexusbans2;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import ru.torvivel.commonlib.messages.MessageKey;
import ru.torvivel.commonlib.utility.GsonUtil;

public enum NBLocale implements MessageKey {
	
	/**
	 * Each time unit has three word forms, stored under the plural, plural2 and singular keys.
	 * This enum only stores them; nothing here picks which form goes with a given number.
	 */
	SECONDS_BIAS_PLURAL("bias.seconds.plural", "секунды"),
	SECONDS_BIAS_PLURAL2("bias.seconds.plural2", "секунд"),
	SECONDS_BIAS_SINGULAR("bias.seconds.singular","секунду"),
	MINUTES_BIAS_PLURAL("bias.minutes.plural", "минуты"),
	MINUTES_BIAS_PLURAL2("bias.minutes.plural2", "минут"),
	MINUTES_BIAS_SINGULAR("bias.minutes.singular","минуту"),
	HOURS_BIAS_PLURAL("bias.hours.plural", "часа"),
	HOURS_BIAS_PLURAL2("bias.hours.plural2", "часов"),
	HOURS_BIAS_SINGULAR("bias.hours.singular","час"),
	DAYS_BIAS_PLURAL("bias.days.plural", "дня"),
	DAYS_BIAS_PLURAL2("bias.days.plural2", "дней"),
	DAYS_BIAS_SINGULAR("bias.days.singular","день"),
	
	ERROR_WRONG_REASON("error.wrongReason", "Некорректный текст причины - признак дурачины"),
	ERROR_PLAYER_OFFLINE("error.playerOffline","Игрок не в сети"),
	ERROR_PLAYER_NOT_LOGGED("error.playerNotLogged","Игрок не авторизован"),
	ERROR_WRONG_TIME("error.wrongTime", "Указано некорректное время"),
	/**
	 * The parenthesised tokens, such as (time), are kept in the default text exactly as written.
	 * This enum does no substitution on them.
	 */
	ERROR_MAX_TIME("error.maxTime","Вы указали слишком большое время. Максимально - (time)"),
	MAX_TIME_UNLIMITED("info.maxTimeUnlimited","не ограничено"),
	ERROR_ALREADY_BANNED("error.alreadyBanned","Игрок уже забанен"),
	ERROR_ALREADY_MUTED("error.alreadyMuted","Игрок уже замучен"),
	ERROR_SELF("error.self","Неприменимо к самому себе"),
	
	NOTIFY_TEMPBAN("notify.tempBan","(punisher) забанил (player) на (duration) (durationBias) по причине (reason)"),
	NOTIFY_BAN("notify.ban","(punisher) забанил (player) по причине (reason)"),
	NOTIFY_TEMPMUTE("notify.tempMute","(punisher) замутил (player) на (duration) (durationBias) по причине (reason)"),
	NOTIFY_MUTE("notify.mute","(punisher) замутил (player) по причине (reason)"),
	
	/**
	 * A constant with several strings goes through the varargs constructor and gets a List of
	 * lines as its default. This one has five entries. MESSAGE_MUTE below has only four, because
	 * it has no duration line.
	 */
	MESSAGE_TEMPBAN("message.tempBan","ВАС ЗАБАНИЛИ!","Кто - (punisher)","Причина - (reason)","На время - (duration) (durationBias)"),
	MESSAGE_BAN("message.ban","ВАС ЗАБАНИЛИ!","Кто - (punisher)","Причина - (reason)","На время - НАВСЕГДА"),
	MESSAGE_SBAN("message.sban","ВАС ЗАБАНИЛИ СПЕЦИАЛЬНО!","Кто - (punisher)","Причина - (reason)","На время - НАВСЕГДА"),
	MESSAGE_TEMPMUTE("message.tempMute","ВАС ЗАМУТИЛИ!","Кто - (punisher)","Причина - (reason)","На время - (duration) (durationBias)"),
	MESSAGE_MUTE("message.mute","ВАС ЗАМУТИЛИ!","Кто - (punisher)","Причина - (reason)"),
	
	SBANNED("info.sbanned","Игрок забанен особенно"),
	COMMAND_COOLDOWN("info.cooldown", "Вы недавно использовали команду. Подождите (time) (bias)"),
	CANCEL_MUTED("info.muted","У вас стоит мут, вы не можете писать в чат!"),
    CANCEL_TEMPMUTED("info.tempMuted","У вас стоит мут, вы пока что не можете писать в чат. Подождите (expires-after) (expireBias)"),
    ERROR_CANT_BAN_PROTECTED("error.cantBanProtected","Вы не можете банить этого игрока"),
    ERROR_CANT_MUTE_PROTECTED("error.cantMuteProtected","Вы не можете мутить этого игрока"),
	
	ERROR_PLAYER_NOT_BANNED("error.playerNotBanned","(player) не может быть разбанен, так как он не забанен(как минимум обычным баном)"),
	ERROR_PLAYER_NOT_SBANNED("error.playerNotSBanned","(player) не может быть разбанен, так как он не забанен"),
	ERROR_PLAYER_NOT_MUTED("error.playerNotMuted","(player) не может быть разбанен, так как он не замучен"),
	ERROR_CANT_UNNBAN("error.cantUnNban","Вы не можете снять вечный бан с этого игрока"),
	ERROR_CANT_UNSBAN("error.cantUnSban","Вы не можете снять особенный бан с этого игрока"),
	
	NOTIFY_UNNBAN("notify.unNban","(admin) снял вечный бан с (player)"),
	NOTIFY_UNBAN("notify.unBan","(admin) снял бан с (player)"),
	ERROR_CANT_UNNMUTE("error.cantUnNmute","Вы не можете снять вечный мут с этого игрока"),
	ERROR_CANT_UNMUTE("error.cantUnMute","Вы не можете снять мут с этого игрока"),
	NOTIFY_UNNMUTE("notify.unNmute","(admin) снял вечный мут с (player)"),
	NOTIFY_UNMUTE("notify.unMute","(admin) снял мут с (player)"),
	
	UNSBANNED("info.unSBanned", "Особенный бан снят"),
	AMNESTY_COMPLETE("info.amnesty", "Амнистия проведена"),
	
	ERROR_ALREADY_OFFNBAN("error.alreadyOffNban", "У игрока уже выключены команды вечных наказаний"),
	ERROR_NOT_OFFNBAN("error.noOffNban", "У игрока итак включены команды вечных наказаний"),
	NBAN_OFF("info.nbanOff","Вечные наказания для (player) отключены"),
	NBAN_ON("info.nbanOn","Вечные наказания для (player) включены"),
	
	ERROR_NOONE_BANNED("error.noOneBanned", "Пока что список банов пуст"),
	ERROR_NOONE_MUTED("error.noOneMuted", "Пока что список мутов пуст"),
	BANLIST_HEADER("list.bans.header", "Список забаненных игроков:"),
	NWIPELIST_HEADER("list.nwipelist.header", "Список забаненных игроков:"),
	YOUR_BANLIST_HEADER("list.yourBans.header", "Список забаненных вами игроков:"),
	MUTELIST_HEADER("list.mutes.header", "Список замученных игроков:"),
	NBLIST_HEADER("list.nb.header", "Список забаненных вами игроков:"),
	SBANLIST_HEADER("list.sbans.header", "Список забаненных специально игроков:"),
	PERMALIST_HEADER("list.permament.header", "Список наказанных навсегда игроков:"),
	
	ERROR_PAGE_NOT_A_NUMBER("error.pageNotANumber", "Страница должны быть положительным числом"),
	
	/**
	 * The Base64Json argument selects the constructor that takes a Base64Json, since it is more
	 * specific than the Object one. That constructor decodes and parses the text right away, so
	 * its default is a JsonElement, or null if the JSON fails to parse.
	 */
	TEMP_BAN_LIST_ENTRY("list.bans.temp.entry", new Base64Json("ewogICJleHRyYSI6IFsKICAgIHsKICAgICAgImNvbG9yIjogImdyZWVuIiwKICAgICAgInRleHQiOiAiMS4gIgogICAgfSwKICAgICIocGxheWVyQ2hhdENvbXBvbmVudCkiLAogICAgewogICAgICAiY29sb3IiOiAiZ3JlZW4iLAogICAgICAidGV4dCI6ICIuINCX0LDQsdCw0L3QuNC7IChwdW5pc2hlcikgKHdoZW4pLCDQv9GA0LjRh9C40L3QsCAnKHJlYXNvbiknLCDQuNGB0YLQtdC60LDQtdGCIChleHBpcmVzLWluKSIKICAgIH0KICBdLAogICJ0ZXh0IjogIiIKfQ==")),
	PERMAMENT_BAN_LIST_ENTRY("list.bans.perma.entry", new Base64Json("ewogICJleHRyYSI6IFsKICAgIHsKICAgICAgImNvbG9yIjogImdyZWVuIiwKICAgICAgInRleHQiOiAiMS4gIgogICAgfSwKICAgICIocGxheWVyQ2hhdENvbXBvbmVudCkiLAogICAgewogICAgICAiY29sb3IiOiAiZ3JlZW4iLAogICAgICAidGV4dCI6ICIuINCX0LDQsdCw0L3QuNC7IChwdW5pc2hlcikgKHdoZW4pLCDQv9GA0LjRh9C40L3QsCAnKHJlYXNvbiknIgogICAgfQogIF0sCiAgInRleHQiOiAiIgp9")),
	TEMP_MUTE_LIST_ENTRY("list.mutes.temp.entry", new Base64Json("ewogICJleHRyYSI6IFsKICAgIHsKICAgICAgImNvbG9yIjogImdyZWVuIiwKICAgICAgInRleHQiOiAiMS4gIgogICAgfSwKICAgICIocGxheWVyQ2hhdENvbXBvbmVudCkiLAogICAgewogICAgICAiY29sb3IiOiAiZ3JlZW4iLAogICAgICAidGV4dCI6ICIuINCX0LDQvNGD0YLQuNC7IChwdW5pc2hlcikgKHdoZW4pLCDQv9GA0LjRh9C40L3QsCAnKHJlYXNvbiknLCDQuNGB0YLQtdC60LDQtdGCIChleHBpcmVzLWluKSIKICAgIH0KICBdLAogICJ0ZXh0IjogIiIKfQ==")),
	PERMAMENT_MUTE_LIST_ENTRY("list.mutes.perma.entry", new Base64Json("ewogICJleHRyYSI6IFsKICAgIHsKICAgICAgImNvbG9yIjogImdyZWVuIiwKICAgICAgInRleHQiOiAiMS4gIgogICAgfSwKICAgICIocGxheWVyQ2hhdENvbXBvbmVudCkiLAogICAgewogICAgICAiY29sb3IiOiAiZ3JlZW4iLAogICAgICAidGV4dCI6ICIuINCX0LDQvNGD0YLQuNC7IChwdW5pc2hlcikgKHdoZW4pLCDQv9GA0LjRh9C40L3QsCAnKHJlYXNvbiknIgogICAgfQogIF0sCiAgInRleHQiOiAiIgp9")),
		
	BAN_PLAYER_CHAT_COMPONENT("list.bans.chatComponent",new Base64Json("ewogICJjb2xvciI6ICJncmVlbiIsCiAgImNsaWNrRXZlbnQiOiB7CiAgICAiYWN0aW9uIjogInJ1bl9jb21tYW5kIiwKICAgICJ2YWx1ZSI6ICIvdW5iYW4gKHBsYXllcikiCiAgfSwKICAiaG92ZXJFdmVudCI6IHsKICAgICJhY3Rpb24iOiAic2hvd190ZXh0IiwKICAgICJ2YWx1ZSI6ICLQmtC70LjQutC90LgsINGH0YLQvtCx0Ysg0YHQvdGP0YLRjCDQsdCw0L0iCiAgfSwKICAidGV4dCI6ICIocGxheWVyKSIKfQ==")),
	MUTE_PLAYER_CHAT_COMPONENT("list.mutes.chatComponent",new Base64Json("ewogICJjb2xvciI6ICJncmVlbiIsCiAgImNsaWNrRXZlbnQiOiB7CiAgICAiYWN0aW9uIjogInJ1bl9jb21tYW5kIiwKICAgICJ2YWx1ZSI6ICIvdW5tdXRlIChwbGF5ZXIpIgogIH0sCiAgImhvdmVyRXZlbnQiOiB7CiAgICAiYWN0aW9uIjogInNob3dfdGV4dCIsCiAgICAidmFsdWUiOiAi0JrQu9C40LrQvdC4LCDRh9GC0L7QsdGLINGB0L3Rj9GC0Ywg0LzRg9GCIgogIH0sCiAgInRleHQiOiAiKHBsYXllcikiCn0=")),
	PAGES_NAVIGATION("list.pages.navigation", new Base64Json("ewogICJ0ZXh0IjogIiIsCiAgImV4dHJhIjogWwogICAgIihwcmV2aW91c1BhZ2VDb21wb25lbnQpIiwKICAgICIob25seU9uZVBhZ2UpIiwKICAgICIodGV4dEJld2VlbkNvbXBvbmVudHMpIiwKICAgICIobmV4dFBhZ2VDb21wb25lbnQpIgogIF0KfQ==")),
	NAVIGATION_NEXT("list.pages.nagivation.next", new Base64Json("ewogICJ0ZXh0IjogIj4+Pj4iLAogICJjbGlja0V2ZW50IjogewogICAgImFjdGlvbiI6ICJydW5fY29tbWFuZCIsCiAgICAidmFsdWUiOiAiKGNvbW1hbmQpIChuZXh0UGFnZSkiCiAgfQp9")),
	NAVIGATION_PREVIOUS("list.pages.nagivation.prev", new Base64Json("ewogICJ0ZXh0IjogIjw8PDwiLAogICJjbGlja0V2ZW50IjogewogICAgImFjdGlvbiI6ICJydW5fY29tbWFuZCIsCiAgICAidmFsdWUiOiAiKGNvbW1hbmQpIChwcmV2UGFnZSkiCiAgfQp9")),
	NAVIGATION_FILLER("list.pages.nagivation.betweenPages", "(page)/(pages)"),
	NAVIGATION_NOPAGES("list.pages.nagivation.onlyOnePage", "Других страниц нету"),
	
	ERROR_NOONE_BANNED_BY_YOU("error.noOneBannedByYou", "Вы ещё никого не банили"),
	ERROR_NWIPELIST_EMPTY("error.nwipelistEmpty", "Ещё никто не был замучен или забанен навсегда"),
	ERROR_SELF_UNMUTE("error.self.unmute", "Нельзя снять мут с себя"),
	/**
	 * This lone semicolon ends the constant list. It is required because fields and constructors
	 * follow.
	 */
	;
	
	/**
	 * Always holds the full key, already carrying the "nexusbans." prefix.
	 */
	private String key;
	/**
	 * Holds a String, a List of Strings, a JsonElement, or null after a failed Base64 parse.
	 */
	private Object def;

	/**
	 * Parsing happens inside this constructor, so its cost and any error output appear during enum
	 * class initialisation.
	 */
	private NBLocale(String key, Base64Json bc) {
		this(key, bc.deserialize());
	}
	
	/**
	 * A constant with one plain string, such as ERROR_SELF, never reaches this constructor.
	 * Overload resolution without varargs already matches (String, Object), so the String itself
	 * becomes the default. Only calls with two or more strings get here and become
	 * Arrays.asList(def), for example the five lines of MESSAGE_BAN. Passing no strings would give
	 * "". The conditional expression is typed Object, so the this() call resolves to the (String,
	 * Object) constructor and never back to this one.
	 */
	private NBLocale(String key,String...def) {
		this(key,((def.length==1)?def[0]:(def.length>1)?Arrays.asList(def):""));
	}
	/**
	 * Turns chat components into a JsonElement by serialising them to a JSON string and parsing
	 * that string again. This makes them the same kind of default as the Base64 constants.
	 */
	private NBLocale(String key, BaseComponent[] bc) {
		this(key,GsonUtil.GSON.fromJson(ComponentSerializer.toString(bc), JsonElement.class));
	}
	/**
	 * This is the constructor every other constructor delegates to. It is the only place the key
	 * prefix is added.
	 */
	private NBLocale(String key,Object def) {
		this.key = "nexusbans." + key;
		this.def = def;
	}
	
	/**
	 * Returns the stored object as is. Callers must handle all of its possible types, including
	 * null.
	 */
	@Override
	public Object getDefault() {
		return def;
	}

	@Override
	public String getKey() {
		return key;
	}
	
	// Base64-encoded JSON default, parsed into a JsonElement (null if parsing fails)
	private static class Base64Json {
		/**
		 * Holds the Base64 text exactly as it appears in the constant declaration.
		 */
		String text;
		
		public Base64Json(String text) {
			this.text = text;
		}
		
		/**
		 * Called once per constant, from the enum constructor.
		 */
		JsonElement deserialize() {
			// Base64 decoding runs outside the try block. Only failures in the JSON parsing step
			// are caught and turned into a null result.
			String decode = new String(Base64.getDecoder().decode(text),StandardCharsets.UTF_8);
			try {
				return GsonUtil.GSON.fromJson(decode, JsonElement.class);
			} catch (Exception e) {
				// On a parse failure, both the decoded text and the original Base64 are printed to
				// standard output along with the stack trace.
				System.out.println("Error while parsing " + decode);
				System.out.println("Base64: " + text);
				e.printStackTrace();
			}
			// This line is reached only after a caught exception. The constant then keeps null as
			// its default.
			return null;
		}
	}

}

/*
 * Tests HearParser, which turns hear messages and init replies into HearInfo objects and updates
 * the GameInfo. gameInfoOf gives a GameInfo whose world model is a dynamic proxy. The proxy
 * returns the given WorldState for getWorldState and null for every other call. Play mode changes
 * made while parsing can therefore be read back from that WorldState; CoachAndLogParsersTest uses
 * the same helper.
 */
package valravio.system.server.parser;

import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Assert;
import org.junit.Test;

import valravio.system.GameInfo;
import valravio.system.SingleInstanceStorage;
import valravio.system.server.HearInfo;
import valravio.system.worldmodel.WorldModel;
import valravio.system.worldmodel.WorldState;

/**
 * HearParser as ReceiverData uses it: one parser on an empty reader for all hear messages and the
 * init and reconnect replies.
 */
public class HearParsingTest
{
	/**
	 * @return a GameInfo whose play mode lives in the given world state
	 */
	static GameInfo gameInfoOf(final WorldState world_state)
	{
		// Returning null for a method with a primitive return type makes the proxy call throw
		// NullPointerException on unboxing, so only getWorldState or calls returning objects may
		// reach this world model.
		final WorldModel world_model = (WorldModel) Proxy.newProxyInstance(WorldModel.class.getClassLoader(),
				new Class<?>[] { WorldModel.class }, new InvocationHandler()
				{
					@Override
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						return method.getName().equals("getWorldState") ? world_state : null;
					}
				});
		GameInfo game_info = new GameInfo();
		// The instance initializer of the anonymous SingleInstanceStorage subclass sets the world
		// model before GameInfo.init receives the storage.
		game_info.init(new SingleInstanceStorage(0)
		{
			{
				setWorldModel(world_model);
			}
		});
		return game_info;
	}

	@Test
	public void refereeCallSetsThePlayModeOfTheGame() throws ParseException
	{
		WorldState world_state = new WorldState();
		HearParser parser = new HearParser(new StringReader(""), new HearInfo(), gameInfoOf(world_state), null);

		HearInfo info = parser.parseHear("(hear 120 referee kick_off_l)");

		Assert.assertEquals(HearInfo.REFEREE, info.getSender());
		Assert.assertEquals(120, info.getCycle());
		// The play mode is reported both in the returned HearInfo and in the world state behind
		// the GameInfo.
		Assert.assertEquals(GameInfo.KICK_OFF_LEFT, info.getPlayMode());
		Assert.assertEquals(GameInfo.KICK_OFF_LEFT, world_state.getPlayMode().getPlayMode());

		// goals and cards carry a number after the side
		parser.parseHear("(hear 130 referee goal_r_2)");
		// A goal call such as goal_r_2 still maps to the plain right-goal mode, ignoring the
		// number after the side.
		Assert.assertEquals(GameInfo.GOAL_RIGHT, world_state.getPlayMode().getPlayMode());
	}

	@Test
	public void teamMessagesTellOursFromTheirs() throws ParseException
	{
		HearParser parser = new HearParser(new StringReader(""), new HearInfo(), new GameInfo(), null);

		// The number after the cycle is the direction, -45, and the message text keeps its
		// surrounding quotes.
		HearInfo info = parser.parseHear("(hear 30 -45 our 7 \"a(b\")");
		Assert.assertEquals(HearInfo.PLAYER, info.getSender());
		Assert.assertTrue(info.isOurTeam());
		Assert.assertEquals(7, info.getUniformNumber());
		Assert.assertEquals(-45.0, info.getDirection(), 0.0);
		Assert.assertEquals("\"a(b\"", info.getMessage());

		// An opponent's message has no uniform number, and the sender becomes OPP.
		info = parser.parseHear("(hear 31 120 opp \"xyz\")");
		Assert.assertEquals(HearInfo.OPP, info.getSender());
		Assert.assertFalse(info.isOurTeam());
		Assert.assertEquals("\"xyz\"", info.getMessage());

		// a team mate's message beyond hearing capacity comes without text: nobody's message
		info = parser.parseHear("(hear 32 10 our 7)");
		Assert.assertEquals(HearInfo.NONE, info.getSender());
	}

	@Test
	public void coachMessagesKnowTheOwnCoach() throws ParseException
	{
		GameInfo game_info = new GameInfo();
		game_info.setSide("r");
		HearParser parser = new HearParser(new StringReader(""), new HearInfo(), game_info, null);

		// The side is right, so the right online coach is own; this parser keeps the freeform text
		// with its quotes, unlike CLangParser.
		HearInfo info = parser.parseHear("(hear 40 online_coach_right (freeform \"Xq\"))");
		Assert.assertEquals(HearInfo.ONLINE_COACH_RIGHT, info.getSender());
		Assert.assertTrue(info.getCoachHearInfo().isOwnSide());
		Assert.assertEquals("\"Xq\"", info.getCoachHearInfo().getFreeformMessage());

		info = parser.parseHear("(hear 41 online_coach_left (define (definer \"our16\" (pt -53 -25))))");
		Assert.assertEquals(HearInfo.ONLINE_COACH_LEFT, info.getSender());
		Assert.assertFalse(info.getCoachHearInfo().isOwnSide());
		// The whole coach message after the sender is kept as raw text.
		Assert.assertEquals("(define (definer \"our16\" (pt -53 -25)))", info.getCoachMessage());
		// no freeform text is left over from the message before
		Assert.assertEquals("", info.getCoachHearInfo().getFreeformMessage());
	}

	@Test
	public void initReplySetsSideAndPlayMode() throws ParseException
	{
		WorldState world_state = new WorldState();
		GameInfo game_info = gameInfoOf(world_state);
		HearParser parser = new HearParser(new StringReader(""), new HearInfo(), game_info, null);

		// The init reply sets both the side and the initial play mode, so it needs a GameInfo tied
		// to world_state.
		parser.parseInit("(init r 3 before_kick_off)");

		Assert.assertEquals(GameInfo.RIGHT, game_info.getSide());
		Assert.assertEquals(GameInfo.BEFORE_KICK_OFF, world_state.getPlayMode().getPlayMode());
	}

	@Test
	public void malformedHearGivesParseException()
	{
		HearParser parser = new HearParser(new StringReader(""), new HearInfo(), new GameInfo(), null);
		// The first message is unbalanced and the second names an unknown sender; Assert.fail
		// throws an AssertionError, which the ParseException catch does not swallow.
		for (String message : new String[] { "(hear 5 referee", "(hear 5 martian \"x\")" })
		{
			try
			{
				parser.parseHear(message);
				Assert.fail(message);
			}
			catch (ParseException expected)
			{
			}
		}
	}
}

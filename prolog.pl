%Prolog-Condition: ownPlayer.xml
ownPlayer(Player) :- getElement(Player,[1,2,3,4,5,6,7,8,9,10,11]).
%-----

%Prolog-Condition: ball.xml
ball(0).
%-----

%Prolog-Condition: enemyPlayer.xml
enemyPlayer(Player) :- getElement(Player,[-1,-2,-3,-4,-5,-6,-7,-8,-9,-10,-11]).
%-----

%Prolog-Condition: teammate.xml
teammate(Target) :- getElement(Target,[11,9,10,8,7,6,5,4,3,2]).
%-----

%Condition: atPositionUnprecise.xml
atPositionUnprecise(X0,X1,X2) :- conditions_call(atPositionUnprecise,[X0,X1,X2]).
%-----

%Condition: passPossible.xml
passPossible(X0,X1) :- conditions_call(passPossible,[X0,X1]).
%-----

%Condition: getNearestEnemy.xml
getNearestEnemy(X0,X1) :- conditions_call(getNearestEnemy,[X0,X1]).
%-----

%Condition: controllerCatchButtonPressed.xml
controllerCatchButtonPressed :- conditions_call(controllerCatchButtonPressed,[]).
%-----

%Condition: atPositionPrecise.xml
atPositionPrecise(X0,X1,X2) :- conditions_call(atPositionPrecise,[X0,X1,X2]).
%-----

%Condition: ballConfident.xml
ballConfident :- conditions_call(ballConfident,[]).
%-----

%Condition: getSetupPosition.xml
getSetupPosition(X0,X1,X2) :- conditions_call(getSetupPosition,[X0,X1,X2]).
%-----

%Condition: hasFreeformMessages.xml
hasFreeformMessages :- conditions_call(hasFreeformMessages,[]).
%-----

%Condition: canScore.xml
canScore(X0) :- conditions_call(canScore,[X0]).
%-----

%Condition: isControllerPassTarget.xml
isControllerPassTarget(X0) :- conditions_call(isControllerPassTarget,[X0]).
%-----

%Condition: fastestOwnToBall.xml
fastestOwnToBall(X0) :- conditions_call(fastestOwnToBall,[X0]).
%-----

%Condition: controllerKickButtonPressed.xml
controllerKickButtonPressed :- conditions_call(controllerKickButtonPressed,[]).
%-----

%Condition: isControllerEnabled.xml
isControllerEnabled :- conditions_call(isControllerEnabled,[]).
%-----

%Condition: controllerPassButtonPressed.xml
controllerPassButtonPressed :- conditions_call(controllerPassButtonPressed,[]).
%-----

%Condition: isPlayOn.xml
isPlayOn :- conditions_call(isPlayOn,[]).
%-----

%Condition: allowedToSendFreeformMessages.xml
allowedToSendFreeformMessages :- conditions_call(allowedToSendFreeformMessages,[]).
%-----

%Condition: changePlayersAllowed.xml
changePlayersAllowed :- conditions_call(changePlayersAllowed,[]).
%-----

%Condition: withinOwnPenalty.xml
withinOwnPenalty(X0) :- conditions_call(withinOwnPenalty,[X0]).
%-----

%Condition: controllerDribbleButtonPressed.xml
controllerDribbleButtonPressed :- conditions_call(controllerDribbleButtonPressed,[]).
%-----

%Condition: beforeKickOff.xml
beforeKickOff :- conditions_call(beforeKickOff,[]).
%-----

%Condition: hasMoreInitialChanges.xml
hasMoreInitialChanges :- conditions_call(hasMoreInitialChanges,[]).
%-----

%Condition: controllerInterceptButtonPressed.xml
controllerInterceptButtonPressed :- conditions_call(controllerInterceptButtonPressed,[]).
%-----

%Condition: ballCatchable.xml
ballCatchable(X0) :- conditions_call(ballCatchable,[X0]).
%-----

%Condition: getStrategicPositionPlayOn.xml
getStrategicPositionPlayOn(X0,X1,X2) :- conditions_call(getStrategicPositionPlayOn,[X0,X1,X2]).
%-----

%Condition: hasBall.xml
hasBall(X0) :- conditions_call(hasBall,[X0]).
%-----

%Condition: controllerMoveVectorNotZero.xml
controllerMoveVectorNotZero :- conditions_call(controllerMoveVectorNotZero,[]).
%-----

%Action: directPass.xml
directpass_pre(Target,Self) :- teammate(Target),hasBall(Self),passPossible(Self,Target).
directpass_post :- false.
directpass_inv :- false.
%-----

%Action: sendFreeformMessages.xml
sendfreeformmessages_pre :- hasFreeformMessages,allowedToSendFreeformMessages.
sendfreeformmessages_post :- false.
sendfreeformmessages_inv :- false.
%-----

%Action: dummyCoach.xml
dummycoach_pre :- true.
dummycoach_post :- false.
dummycoach_inv :- false.
%-----

%Action: runToStrategicPosition.xml
runtostrategicposition_pre(Self,PositionX,PositionY) :- getStrategicPositionPlayOn(Self,PositionX,PositionY).
runtostrategicposition_post(Self,PositionX,PositionY) :- getStrategicPositionPlayOn(Self,PositionX,PositionY),atPositionUnprecise(Self,PositionX,PositionY).
runtostrategicposition_inv :- false.
%-----

%Action: controllerCatch.xml
controllercatch_pre(Self) :- isControllerEnabled,controllerCatchButtonPressed,self(Self),ballCatchable(Self).
controllercatch_post :- false.
controllercatch_inv :- false.
%-----

%Action: controllerPass.xml
controllerpass_pre(Self,Target) :- isControllerEnabled,controllerPassButtonPressed,self(Self),hasBall(Self),teammate(Target),isControllerPassTarget(Target).
controllerpass_post :- false.
controllerpass_inv :- false.
%-----

%Action: controllerIntercept.xml
controllerintercept_pre :- isControllerEnabled,controllerInterceptButtonPressed.
controllerintercept_post :- false.
controllerintercept_inv :- false.
%-----

%Action: scoreGoal.xml
scoregoal_pre(Ball,Self) :- ball(Ball),hasBall(Self),canScore(Self).
scoregoal_post :- false.
scoregoal_inv :- false.
%-----

%Action: moveToSetupPosition.xml
movetosetupposition_pre(Self,PositionX,PositionY) :- getSetupPosition(Self,PositionX,PositionY).
movetosetupposition_post(Self,PositionX,PositionY) :- getSetupPosition(Self,PositionX,PositionY),atPositionPrecise(Self,PositionX,PositionY).
movetosetupposition_inv :- false.
%-----

%Action: shoot.xml
shoot_pre(Self) :- hasBall(Self).
shoot_post :- false.
shoot_inv(Self) :- hasBall(Self).
%-----

%Action: interceptOptimal.xml
interceptoptimal_pre(Self,Ball) :- fastestOwnToBall(Self),ball(Ball).
interceptoptimal_post :- false.
interceptoptimal_inv :- false.
%-----

%Action: turnAround.xml
turnaround_pre :- true.
turnaround_post :- false.
turnaround_inv :- false.
%-----

%Action: controllerDribble.xml
controllerdribble_pre(Self) :- isControllerEnabled,controllerDribbleButtonPressed,self(Self),hasBall(Self).
controllerdribble_post :- false.
controllerdribble_inv :- false.
%-----

%Action: turnToBall.xml
turntoball_pre(Ball) :- ball(Ball),ballConfident.
turntoball_post :- false.
turntoball_inv :- false.
%-----

%Action: catchBall.xml
catchball_pre(Self,Ball,Enemy) :- ballCatchable(Self),withinOwnPenalty(Ball),getNearestEnemy(Self,Enemy).
catchball_post :- false.
catchball_inv :- false.
%-----

%Action: sendInitialPlayerChange.xml
sendinitialplayerchange_pre :- hasMoreInitialChanges,changePlayersAllowed.
sendinitialplayerchange_post :- false.
sendinitialplayerchange_inv :- false.
%-----

%Action: controllerRun.xml
controllerrun_pre :- isControllerEnabled,controllerMoveVectorNotZero.
controllerrun_post :- false.
controllerrun_inv :- false.
%-----

%Action: controllerClearButtons.xml
controllerclearbuttons_pre :- isControllerEnabled.
controllerclearbuttons_post :- false.
controllerclearbuttons_inv :- false.
%-----

%Action: controllerKick.xml
controllerkick_pre(Self) :- isControllerEnabled,controllerKickButtonPressed,self(Self),hasBall(Self).
controllerkick_post :- false.
controllerkick_inv :- false.
%-----

%Action: stand.xml
stand_pre :- true.
stand_post :- false.
stand_inv :- false.
%-----

%Plan: goalie.xml
goalie_pre(Self,Ball) :- self(Self),ball(Ball).
goalie_post :- false.
goalie_inv :- false.
%-----

%Plan: player.xml
player_pre :- isControllerEnabled.
player_post :- false.
player_inv :- false.
%-----

%Plan: subGoalieCatch.xml
subgoaliecatch_pre(Self) :- isPlayOn,ballCatchable(Self),withinOwnPenalty(0).
subgoaliecatch_post :- false.
subgoaliecatch_inv :- false.
%-----

%Plan: subBeforeKickOff.xml
subbeforekickoff_pre :- beforeKickOff.
subbeforekickoff_post :- false.
subbeforekickoff_inv :- false.
%-----

%Plan: subHasBall.xml
subhasball_pre(Self) :- hasBall(Self).
subhasball_post :- false.
subhasball_inv :- false.
%-----

%Plan: coach.xml
coach_pre :- true.
coach_post :- false.
coach_inv :- false.
%-----

%Plan: bee.xml
bee_pre(Self,Ball) :- self(Self),ball(Ball).
bee_post :- false.
bee_inv :- false.
%-----

%Automaton: dribbleKick.xml

dribblekick_0(X) :- kick(X).
dribblekick_0_1(X) :- dash(X).

dribblekick_1_1(X) :- dash(X).

%-----


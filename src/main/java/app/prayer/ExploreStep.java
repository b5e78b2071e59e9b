package app.prayer;

/**
 * The stage of a run. Tasks name the stages they act in; StageUpdateTask and TaskContext move a
 * run from one stage to the next.
 */
public enum ExploreStep
{
    OUTSIDE,
    FIRST_ROTATION_EXPLORE,
    FIRST_ROTATION_CREATE,
    DEMI_BOSS_EXPLORE,
    CREATING_T3_STAFF,
    PREPARE_BOSS_FIGHT,
    EXTRA_FOOD_EXPLORE,
    AFK,
    BOSS_FIGHT,
    GIVE_UP
}

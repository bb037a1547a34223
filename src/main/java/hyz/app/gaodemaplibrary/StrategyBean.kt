package hyz.app.gaodemaplibrary

/**
 * 路线计算策略：躲避拥堵、避免收费、不走高速、高速优先
 */
class StrategyBean(var isCongestion: Boolean, var isCost: Boolean, var isAvoidhightspeed: Boolean, var isHightspeed: Boolean)

package valravio.system.tactics.position;

/**
 * Implemented by whoever should receive the formation picked in the menu.
 */
public interface SelectPositionCalculationInterface {

	/**
	 * Callback function for formation selection
	 * 
	 * @param calculation selected formation
	 */
	public void selectPositionCalculation(
			final StrategicPositionCalculation calculation);
}

package unnamed;

/**
 * A chart series' view of one log channel: the model name and the channel number.
 */
public final class DataValueView {

	private final LogChannel channel;

	public DataValueView(LogChannel channel) {
		this.channel = channel;
	}

	public String getName() {
		return channel.getName();
	}

	public int getValue() {
		return channel.getIndex();
	}
}

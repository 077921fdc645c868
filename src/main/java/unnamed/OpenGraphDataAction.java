/*
 * Lets the user pick a CSV or text file, starting in the log directory from SerialSettings, and
 * hands it to GraphFrame.loadFile. Cancelling does nothing, and load failures are logged rather
 * than thrown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public final class OpenGraphDataAction extends BaseAction{
	private static final OpenGraphDataAction instance = new OpenGraphDataAction();
	public static final OpenGraphDataAction getInstance(){
		return instance;
	}

	private OpenGraphDataAction(){
		super(
				"Open Graph Data...",
				new ImageIcon(ResourceLoader.loadImage("apps/images/common/open_file.png")));
	}

	@Override
	public final void performAction(final ActionEvent event){
		final File selectedDir = new File(SerialSettings.getInstance().getLogPath());

		final JFileChooser chooser = new JFileChooser(selectedDir);
		chooser.setDialogTitle("Open File");
		chooser.setApproveButtonText("Open");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The log path serves both as the preselected file and as the starting directory.
		chooser.setSelectedFile(selectedDir);
		chooser.setCurrentDirectory(selectedDir);


		final FileNameExtensionFilter txtFilter = new FileNameExtensionFilter("Text File(s)", "txt");
		final FileNameExtensionFilter csvFilter = new FileNameExtensionFilter("CSV File(s)", "csv");

		// CSV is the filter shown first; text files stay selectable, as does JFileChooser's
		// default all-files filter.
		chooser.setFileFilter(csvFilter);
		chooser.addChoosableFileFilter(txtFilter);

		final int result = chooser.showOpenDialog(FrameUtils.getMainFrame());
		if( result == JFileChooser.APPROVE_OPTION ){
			final File selectedFile = chooser.getSelectedFile();
			// An approved name that does not exist, or that names a directory, is ignored without
			// any message.
			if( selectedFile.exists() && !selectedFile.isDirectory() ){
				try{
					final GraphFrame view = (GraphFrame)GraphFrame.getInstance();

					view.loadFile(selectedFile);
				} catch( final Exception e ){
					AppLogger.logError(e);
				}
			}
		}

	}
}

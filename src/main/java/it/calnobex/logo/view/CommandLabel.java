/*
 * Palette entry showing its command's text and icon; a mouse drag starts a COPY export through
 * CommandListTransferHandler, the same handler MainView gives to the listings and the bin.
 */
package it.calnobex.logo.view;

import it.calnobex.logo.lang.Command;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JLabel;
import javax.swing.TransferHandler;

/**
 * Palette entry: dragging it copies its command.
 */
public class CommandLabel extends JLabel {
	private static final long serialVersionUID = 1L;
	private final Command command;

	public CommandLabel(Command command) {
		super(command.getText(), command.getIcon(), LEFT);
		this.command = command;
		setTransferHandler(new CommandListTransferHandler());
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				// Each drag event calls exportAsDrag, and the command itself is reached through
				// getCommand.
				getTransferHandler().exportAsDrag(CommandLabel.this, e, TransferHandler.COPY);
			}
		});
	}

	public Command getCommand() {
		return command;
	}
}

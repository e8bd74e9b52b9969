[{"fid": "2", "function": "pow($x,2)-$M*$x+1", "f_derivative": "2*$x-$M", "start_p": "0.5", "epsilon": "0.0001", "iteration_count": "100"}]
